/*
 * Holds level data as an int array, empty after construction.
 */
package com.pelviza.stackball;

public class Levels {

    int[] masLevels;

    public Levels(){
        masLevels = new int[] {};

    }
}
