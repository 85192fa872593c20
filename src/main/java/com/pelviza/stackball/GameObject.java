/*
 * Serves as a single mutable record for every kind of game entity, with fields for position,
 * motion, animation frames, state flags, scoring and rendering handles. It has no methods; all
 * fields are package-private and are read and written directly by other code.
 */
package com.pelviza.stackball;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class GameObject {

    int level;
    int rnd, rnd2, color, pause, state,
            score;
    int dx, dy, xp, yp;
    float grav, jump;
    boolean buy, hit, remove, connected, move,
            enable, left, right, checkDelete, down, up, start;
    int delay = 0, kind, price;
    String dir;
    float sx, sy, x, y, height, width, speed, alpha, speedStart;
    float speedSpin = 0, posX, posY, shift;
    float cx, cy, angle, radius;
    float dist;
    int frame, frames, cell, cellPre,
    direction, row, number, type, rows, count, count2, dirRot;
    float texH, texW;
    float angleStep = 0;
    boolean drop;
    boolean active, visible;
    boolean pressed, killed;
    int id;
    String name;
    float size;
    Sprite spr;
    /**
     * Each instance starts with its own empty balls list, so an object can own a group of child
     * objects, while ball holds a single one.
     */
    Array<GameObject>balls = new Array<GameObject>();
    GameObject ball;
    int countActive, countMoveMax, countMove;
    Mesh mesh;
    Texture tex;
    TextureRegion keyframe;
    Image img;
    Label lbl;
    float place;
    boolean found;

}
