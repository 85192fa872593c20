/*
 * Plays the StackBall game end to end through a launched activity: taps, held touches and key
 * presses go to the game view, and frames are drawn one at a time on the test thread. The game's
 * saved preferences file is written before launch to set its starting state, and read after play
 * to check what it saved. Many tests repaint stack rows to a fixed colour first, so that the
 * result does not depend on which rows came out black. Helpers find labels by their text across
 * both stages and tap an actor at its centre in screen pixels.
 */
package com.pelviza.stackball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.InterstitialAd;
import device.Device;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StackBallTest {
    private AndroidLauncher app;
    private StackBall game;

    private static SharedPreferences prefs() {
        // This is the preferences file the game reads at launch, so values committed before
        // start() or play() set its level, score, settings and high-score table.
        return RuntimeEnvironment.getApplication().getSharedPreferences("stackball", Context.MODE_PRIVATE);
    }

    private void start() {
        app = Device.start(AndroidLauncher.class);
        game = (StackBall) app.getApplicationListener();
        // One frame is drawn so that the menu is built before any test taps it.
        Device.frames(app, 1);
    }

    private void play() {
        start();
        // bMenu0 is the PLAY item, so this leaves the game in the "game" status with a stack
        // built.
        tap(game.stageGame.getRoot().findActor("bMenu0"));
    }

    private void tap(Actor actor) {
        // Device.tap takes screen pixels from the top left, so the actor's centre is mapped from
        // local coordinates to stage coordinates and then to the screen.
        Vector2 at = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Device.tap(app, at.x, at.y);
    }

    private void key(int keyCode) {
        Device.key(app, keyCode);
    }

    /** The label showing text on either stage, or null. */
    private Label label(String text) {
        // Searches the stage first and then stageGame, and returns the first match found depth
        // first.
        Label found = label(game.stage.getRoot(), text);
        return found != null ? found : label(game.stageGame.getRoot(), text);
    }

    private static Label label(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
            if (actor instanceof Group && label((Group) actor, text) != null) return label((Group) actor, text);
        }
        return null;
    }

    /** Holds a finger on the stack, frame by frame, until done or for at most frames frames. */
    private void smash(int frames, BooleanSupplier done) {
        // On the 480 x 800 screen, (240, 600) is in the lower middle, which is where the stack is
        // touched.
        Device.press(app, 240, 600);
        // done is checked before each frame, so the finger lifts as soon as the wanted state is
        // reached, and at most frames frames are drawn.
        for (int i = 0; i < frames && !done.getAsBoolean(); i++) Device.frames(app, 1);
        Device.release(app, 240, 600);
    }

    /** Paints rows from..to - 1 of the stack: colour 7 is black. */
    private void paint(int from, int to, int color) {
        for (int j = from; j < to; j++) {
            for (GameObject brick : game.masStacks.get(j)) brick.color = color;
        }
    }

    private boolean interstitialLoaded() {
        // The interstitial's show() uses up the loaded ad, so false here means none is loaded at
        // that moment.
        return ReflectionHelpers.<InterstitialAd>getField(app, "inter").isLoaded();
    }

    @Test
    public void menuItemsOpenTheirScreensAndHideTheBanner() {
        start();
        for (String item : new String[] {"PLAY", "SCORES", "INFO"}) assertNotNull(label(item));
        tap(game.stageGame.getRoot().findActor("bMenu1"));
        assertEquals("scores", game.status);
        // The scores table has exactly ten numbered lines: "10. " is present and "11. " is not.
        assertNotNull(label("10. "));
        assertNull(label("11. "));
        assertEquals(View.GONE, app.adMob.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, app.adMob.getVisibility());
        tap(game.stageGame.getRoot().findActor("bMenu0"));
        assertEquals("game", game.status);
        assertEquals(View.GONE, app.adMob.getVisibility());
    }

    @Test
    public void infoShowsTheHelpLinesAndTheCredits() {
        start();
        tap(game.stageGame.getRoot().findActor("bMenu2"));
        for (String line : new String[] {"Smash platforms in a stack.", "Don't hit a black ones.",
                "Destroy a stack to win.", "John Smith (c) 2021", "www.gamestudio.example"}) {
            assertNotNull(line, label(line));
        }
    }

    @Test
    public void theBallBouncesUntilAHeldTouchSmashesRowsAndTheCameraFollows() {
        play();
        assertEquals(20, game.masStacks.size);
        for (Array<GameObject> row : game.masStacks) assertEquals(8, row.size);
        paint(0, 20, game.colorStack);
        // Without a touch, sixty frames smash no rows, and the ball stays above the bottom row.
        Device.frames(app, 60);
        assertEquals(0, game.countRows);
        assertTrue(game.objBall.y > game.masStacks.get(0).get(0).y);
        smash(200, () -> game.countRows == 3);
        assertEquals(3, game.countRows);
        assertEquals(30, game.score);
        assertEquals("Level:1", game.lblLevel.getText().toString());
        // Level 1 starts with 20 rows, so three smashed rows leave Rows:17.
        assertEquals("Rows:17", game.lblHeight.getText().toString());
        assertEquals("3", game.lblRows.getText().toString());
        assertEquals("30", game.lblScore.getText().toString());
        // The camera starts at y 400 and is expected to have moved down to 304 after three rows.
        assertEquals(400 - 3 * 32, game.cam.position.y, 0);
    }

    @Test
    public void aClearedStackWinsTheNextLevelAndABlackBrickLosesBackToLevelOne() {
        play();
        paint(0, 20, game.colorStack);
        // Level 1's 20 rows at 10 points each give the 200 that is saved below.
        smash(500, () -> game.splash);
        assertNotNull(label("WELL DONE!"));
        // On the win splash, child 1 starts the next level, which has 22 rows.
        tap(game.grpSplash.getChild(1));
        assertEquals(2, game.level);
        assertEquals(2, prefs().getInt("level", 1));
        assertEquals(200, prefs().getInt("score", 0));
        assertEquals(22, game.masStacks.size);
        paint(0, 2, game.colorStack);
        // Two rows are worth 20 points each at level 2 before the black third row ends the round,
        // giving 240.
        paint(2, 3, 7);
        smash(200, () -> game.splash);
        assertNotNull(label("GAME OVER!"));
        int score = game.score;
        assertEquals(200 + 2 * 20, score);
        // Child 2 of the game-over splash is expected to add three times the round's 40 points,
        // leaving no interstitial loaded.
        tap(game.grpSplash.getChild(2));
        assertEquals(score + 3 * 2 * 20, game.score);
        assertFalse(interstitialLoaded());
        assertEquals(1, game.level);
        assertEquals(1, prefs().getInt("level", 0));
        assertEquals(20, game.masStacks.size);
        // The lost round is recorded in high-score slot 1 as level 2 with its 22 rows.
        assertEquals(2, prefs().getInt("level1", 0));
        assertEquals(22, prefs().getInt("rows1", 0));
    }

    @Test
    public void theBallButtonGrantsExtraBallsOnceARoundAndABlackBrickCostsOne() {
        play();
        paint(0, 1, 7);
        // The first tap in a round grants three extra balls, and the second tap in the same round
        // grants no reward.
        tap(game.btnBall);
        assertEquals(3, game.ballExtra);
        assertEquals("3", game.lblBallExtra.getText().toString());
        assertTrue(game.lblBallExtra.isVisible());
        assertFalse(interstitialLoaded());
        tap(game.btnBall);
        assertFalse(app.isRewarded());
        // The black bottom row costs one extra ball instead of ending the round, and one of the 20
        // rows is gone, leaving 19.
        smash(200, () -> game.countRows == 1);
        assertFalse(game.splash);
        assertEquals(2, game.ballExtra);
        assertEquals("2", game.lblBallExtra.getText().toString());
        assertEquals(19, game.stackLeft);
    }

    @Test
    public void aSettingFlipsAtOnceIsSavedAndReadAtTheNextLaunch() {
        play();
        tap(game.btnSet);
        assertTrue(game.grpSettings.isVisible());
        Label music = label("MUSIC ON");
        assertEquals(Color.GREEN, music.getColor());
        tap(music);
        assertEquals("MUSIC OFF", music.getText().toString());
        assertEquals(Color.WHITE, music.getColor());
        assertFalse(game.music.isPlaying());
        assertFalse(prefs().getBoolean("music", true));
        // Relaunching builds a new activity and game, which read the saved music setting back as
        // off.
        start();
        assertFalse(game.isMusic);
    }

    @Test
    public void theShopSellsABallForScoreEquipsItAndKeepsIt() {
        prefs().edit().putInt("score", 1500).commit();
        play();
        tap(game.btnShop);
        GameObject dear = game.masShop.get(2), bought = game.masShop.get(1);
        assertEquals(100, game.masShop.get(0).price);
        assertEquals(1000000, game.masShop.get(7).price);
        // Item 2 costs more than the 1500 points held, so tapping it buys nothing and leaves the
        // ball and score unchanged.
        tap(dear.img);
        assertEquals(0, game.ball);
        assertEquals(1500, game.score);
        assertFalse(dear.buy);
        // Item 1 costs 1000 points, leaving 500; it becomes the equipped ball and its frame is
        // placed 12 pixels left of the item.
        tap(bought.img);
        assertEquals(1, game.ball);
        assertEquals(500, game.score);
        assertEquals(bought.x - 12, game.imgFrame.getX(), 0);
        assertEquals(64, ((TextureRegionDrawable) game.objBall.img.getDrawable()).getRegion().getRegionY());
        // The purchase key's number is the item's index plus one, so item 1 is saved as "buy2".
        assertTrue(prefs().getBoolean("buy2", false));
        assertEquals(1, prefs().getInt("ball", 0));
        assertEquals(500, prefs().getInt("score", 0));
    }

    @Test
    public void aLostRoundGoesInBeforeTheFirstLowerOrEqualLevelAndTheTableStaysTen() {
        // The saved table holds levels 9, 7, 7 and 3, and the game starts at level 7.
        prefs().edit().putInt("level", 7).putInt("level1", 9).putInt("rows1", 5).putInt("level2", 7).putInt("rows2", 4)
                .putInt("level3", 7).putInt("rows3", 3).putInt("level4", 3).putInt("rows4", 2).commit();
        play();
        paint(0, 1, 7);
        // The black bottom row ends the round at level 7 with no rows smashed.
        smash(200, () -> game.splash);
        tap(game.grpSplash.getChild(1));
        StringBuilder table = new StringBuilder();
        // A default of -1 separates keys that were never written from slots written as 0; slots 5
        // to 10 read 0/0, and slot 11 does not exist.
        for (int i = 1; i <= 11; i++) table.append(prefs().getInt("level" + i, -1)).append('/').append(prefs().getInt("rows" + i, -1)).append(' ');
        // The new entry 7/0 goes before the first entry whose level is 7 or lower, so it lands in
        // slot 2 and the old entries move down a slot.
        assertEquals("9/5 7/0 7/4 7/3 3/2 0/0 0/0 0/0 0/0 0/0 -1/-1 ", table.toString());
    }

    @Test
    public void theMenuButtonReturnsToTheMenu() {
        play();
        paint(0, 20, game.colorStack);
        smash(200, () -> game.countRows == 2);
        tap(game.btnMenu);
        assertEquals("menu", game.status);
        // Back in the menu, the camera is at the middle of the 480 x 800 screen.
        assertEquals(new Vector2(240, 400), new Vector2(game.cam.position.x, game.cam.position.y));
        assertFalse(game.music.isPlaying());
        assertEquals(View.VISIBLE, app.adMob.getVisibility());
    }

    @Test
    public void backClosesTheSettingsThenTheShopThenGoesToTheMenu() {
        play();
        tap(game.btnSet);
        assertTrue(game.grpSettings.isVisible());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(game.grpSettings.isVisible());
        tap(game.btnShop);
        assertTrue(game.grpShop.isVisible());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(game.grpShop.isVisible());
        assertEquals("game", game.status);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals("menu", game.status);
    }

    @Test
    public void keysRestartAndChangeTheLevelWithinOneToAThousand() {
        play();
        paint(0, 20, game.colorStack);
        smash(200, () -> game.countRows == 1);
        // R rebuilds level 1's 20 rows; MINUS at level 1 stays at 1, and PLUS moves to level 2
        // with 22 rows.
        key(KeyEvent.KEYCODE_R);
        assertEquals(20, game.masStacks.size);
        key(KeyEvent.KEYCODE_MINUS);
        assertEquals(1, game.level);
        key(KeyEvent.KEYCODE_PLUS);
        assertEquals(2, game.level);
        assertEquals(22, game.masStacks.size);
        prefs().edit().putInt("level", 1000).commit();
        play();
        key(KeyEvent.KEYCODE_PLUS);
        // PLUS at level 1000 stays at 1000, the top of the range.
        assertEquals(1000, game.level);
        key(KeyEvent.KEYCODE_MINUS);
        assertEquals(999, game.level);
    }

    @Test
    public void soundMusicAndVibrationFollowTheSettingsAndTheDevice() {
        prefs().edit().putBoolean("music", false).putBoolean("sound", false).putBoolean("vibrate", false).commit();
        play();
        Device.frames(app, 60);
        assertFalse(game.music.isPlaying());
        assertTrue(played().isEmpty());
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        // With all three settings off, sixty frames play no music, no sound and no vibration.
        assertEquals(0, vibrator.getMilliseconds());
        // Clearing the file makes the game fall back to its defaults on the next launch, which
        // turn music, sound and vibration on.
        prefs().edit().clear().commit();
        play();
        assertTrue(game.music.isPlaying());
        played().clear();
        Device.frames(app, 60);
        assertFalse(played().isEmpty());
        // Each vibration is expected to last 50 ms.
        assertEquals(50, vibrator.getMilliseconds());
        ShadowVibrator.reset();
        // Once the device reports no vibrator, the game is expected not to vibrate at all.
        vibrator.setHasVibrator(false);
        Device.frames(app, 60);
        assertEquals(0, vibrator.getMilliseconds());
    }

    private List<?> played() {
        // Reaches the SoundPool inside the game's audio and reads Robolectric's list of sounds
        // played through it.
        SoundPool pool = ReflectionHelpers.getField(app.getAudio(), "soundPool");
        return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
    }
}
