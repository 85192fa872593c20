/*
 * Runs a stack-smashing arcade game on libGDX. create loads fonts, textures, sounds and saved
 * preferences, and InitScreen rebuilds three stages (background, game and UI) for whichever screen
 * the status string names. Each render call draws those stages and, on the game screen, checks
 * input, scrolls every row of bricks sideways, bounces the ball on the top row and animates brick
 * fragments. Holding a touch lets the ball smash the top row. A brick of colour 7 ends the run
 * unless extra-ball charges remain, and clearing every row wins the level. Level, score, settings,
 * ball purchases and a ten-entry score table persist in Preferences. Many fields (obj, img, rect,
 * str, num) are scratch values that each method overwrites, and InitScreen must follow every
 * status change.
 */
package com.pelviza.stackball;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Acts as the application listener and also as the sole input processor, so raw touches arrive
 * here first and are passed on to the UI and game stages by hand.
 */
public class StackBall implements ApplicationListener, InputProcessor {
	/**
	 * obj and obj2 are scratch references reused by many methods; objBall is the single live ball
	 * and objShop is the shop item most recently built or read.
	 */
	GameObject obj, obj2, objBall, objShop;
	int num, k, c, count, count2, rnd, n, fw, fh, xPos, yPos, id, temp, tempMas;
	boolean up, down, left, right, mouseDown, touch, rotate, slide, start, startCheck, lite, found, paused;
	boolean selected, drop, done, showResult, isMusic, isSound, isVibrate, musicPlay;
	boolean android = true;
	boolean soundPlay = true;
	int xp, yp, xStart, yStart, W, H, mouseX, mouseY;
	int sx = 0;
	int sy = 0;
	/**
	 * ss is the scale from the 480-pixel reference width to the real screen width, and dt is the
	 * last frame's delta in seconds, which the timers and particle effects read.
	 */
	float cx, cy, cs, curFrame, curFrameTime, frameEnd, frameLoad, ss, dt;
	SpriteBatch batch;
	OrthographicCamera cam;
	Levels gameLevel = new Levels();
	String status, gameFolder, strFont, str, str2, gameResult, message, Lang;
	BitmapFont font, fontBig, fontLarge, fontSmall;
	Label.LabelStyle style, styleBig, styleLarge, styleSmall;
	Texture tex, texAd, texBall, texBrick, texButClose, texButExtra, texButBall, texButMenu, texButPause, texButSettings,
	texButShop, texButSound, texBBG, texBGGame, texBGMenu, texBGOptions, texFrame, texTitle, texSplash;
	TextureRegion rect, rect2;
	Image img, imgAd, imgAdBut, btn, btnSet, btnShop, btnMenu, btnBall, imgFrame;
	Label lbl, lblHeight, lblFps, lblLevel, lblRows, lblScore, lblMoneyShop, lblBallExtra;
	Group grpBG, grp, grpGame, grpCtrl, grpSplash, grpSettings, grpShop;
	String StringAuthor, StringClose, StringCredits, StringEnterName, StringExit, StringHelp, StringLevel, StringLevels,
	StringLives, StringMenu, StringNext, StringOptions, StringPlay, StringPlayer, StringScore, StringScores, StringTime;
	/**
	 * Holds one inner array of bricks per row, and index 0 is always the top row, the only one the
	 * ball can hit; removing it makes the next row the target.
	 */
	Array<Array<GameObject>> masStacks = new Array<Array<GameObject>>();
	Array<GameObject> masStack = new Array<GameObject>();
	Array<GameObject> masTextScore = new Array<GameObject>();
	Array<GameObject> masScores = new Array<GameObject>();
	/**
	 * Fragments created by SplitObject, which DrawParts moves and fades until it removes them.
	 */
	Array<GameObject> masParts = new Array<GameObject>();
	Array<GameObject> masShop = new Array<GameObject>();
	/**
	 * Every game-screen button is registered here, so that CheckControls can tell a tap on a
	 * button from a tap meant for the game.
	 */
	Array<Image> masBut = new Array<Image>();
	/**
	 * Particle effects are drawn through batch and not through a stage, so they need their own
	 * list and removal step.
	 */
	Array<ParticleEffect> masPar = new Array<ParticleEffect>();
	/**
	 * One purchase flag per shop slot, colShop * rowShop = 8 entries, indexed the same way as
	 * masShop.
	 */
	Array<Boolean> masBuy = new Array<Boolean>();
	Array<String> masMenu = new Array<String>();
	Array<String> masHelp = new Array<String>();
	Sound sndHitFruit, sndHitMetal, sndHitWood, sndMenuEnter, sndMenuSelect, sndSplash, sndSplashLose, sndThrow;
	ParticleEffect parEffect, parEffect2;
	ParticleEmitter parEmitter;
	Music music;
	Stage stage, stageGame, stageBG;
	GL20 gl;
	Input input;
	InputProcessor inputProc;
	Input.TextInputListener textListener;
	/**
	 * Platform callback object supplied by the launcher; the game only calls ShowAds and
	 * ShowAdsInter on it, and only when android is true.
	 */
	private Functions functions;
	Preferences prefs;
	boolean splash, isBallExtra;
	String GameTime, GameTimeMin, GameTimeSec;
	int countHour, countMin, countSec, dist, distX, distY;

	boolean drawDebug;
	int countRows, stackLeft, countItems, countBalls, countPerTime, countBallsNear, countAngle, countSlide, countCollect;

	int ball, score, scoreHigh, scoreLevel, scorePerClick, scorePerItem, scoreLife, bGameWidth, bGameHeight, buttonWidth, buttonHeight;
	int level = 1;
	int menuWidth, menuHeight, menuX, menuY, menuSpace, menuItems, menuNum, menuNumPre, menuStartY, menuStartX;
	int brickW, brickH, xGun, xGunPre, ballExtra, countBall, camShiftX, camShiftY;
	/**
	 * Starting value only; StartUp recomputes it from the level at the start of every game screen.
	 */
	int maxBallExtra = 5;
	int shift, cellNear, levelSaved;
	int maxBonus = 4;
	int lives = 3;
	int numBalls = 3;
	int mode = 0;
	int numStackX, numStackY;
	int colorStack;
	int[] masLevel;
	boolean scoreSaved, timerEnd, timerLoad, buttonOver;
	int numBotsEmpty, numBotsFull, numBots, numFruits;
	/**
	 * The shop grid is 4 rows by 2 columns, and slot index = colShop * row + column, so slots run
	 * 0..7 left to right, top to bottom.
	 */
	int rowShop = 4;
	int colShop = 2;
	int maxLevel = 1000;
	/**
	 * Reference resolution; every pixel size is multiplied by ss = W / WC. For example, a
	 * 720-pixel-wide screen gives ss = 1.5, so a 64-pixel button becomes 96 pixels.
	 */
	int WC = 480;
	int HC = 800;
	
	/**
	 * Only stores the handler; all libGDX resources are created later in create, once the graphics
	 * context exists.
	 */
	public StackBall(Functions functHandler) {
		this.functions = functHandler;
	}
 
	/**
	 * Order matters here: W, H and ss must be known before any sizes, fonts and textures before
	 * InitScreen, and Init must fill masMenu before InitScreen builds the menu from it.
	 */
	public void create() {
		status = "menu";
		gameFolder = "stackball";
		strFont = "data/fnt/impact.fnt";
		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		ss = (float) W / WC;
		bGameWidth = (int) (64 * ss);
		bGameHeight = (int) (64 * ss);
		buttonWidth = (int) (190 * ss);
		buttonHeight = (int) (64 * ss);
		menuWidth = (int) (192 * ss);
		menuHeight = (int) (64 * ss);
		menuSpace = (int) (32 * ss);
		gl = Gdx.graphics.getGL20();
		// Centring the camera on half the screen makes world coordinates equal screen pixels;
		// SetCamPos later moves only its y.
		cam = new OrthographicCamera(W, H);
		cam.position.set(W / 2, H / 2, 0);

		input = Gdx.app.getInput();
		input.setInputProcessor(this);
		input.setCatchBackKey(true);		//exit button

		// All saved keys live in one preferences file named after gameFolder.
		prefs = Gdx.app.getPreferences(gameFolder);
		font = new BitmapFont(Gdx.files.internal(strFont), false);
		fontBig = new BitmapFont(Gdx.files.internal(strFont), false);
		fontLarge = new BitmapFont(Gdx.files.internal(strFont), false);
		fontSmall = new BitmapFont(Gdx.files.internal(strFont), false);
		// All four fonts come from the same file and differ only in scale; with ss = 1.5 the
		// scales are 0.6, 0.9, 1.2 and 0.45.
		font.getData().setScale(0.4f * (ss));
		fontBig.getData().setScale(0.6f * (ss));
		fontLarge.getData().setScale(0.8f * (ss));
		fontSmall.getData().setScale(0.3f * (ss));
		
		Color color = new Color(1, 1, 0.6f, 1);
		style = new Label.LabelStyle(font, color);
		styleBig = new Label.LabelStyle(fontBig, color);
		styleLarge = new Label.LabelStyle(fontLarge, color);
		styleSmall = new Label.LabelStyle(fontSmall, color);

		obj = new GameObject();
		//stage = ui stage  
		stageBG = new Stage(new StretchViewport(W, H));
		stage = new Stage(new StretchViewport(W, H));
		stageGame = new Stage(new StretchViewport(W, H));
		// Only the game stage uses cam, so moving the camera scrolls the bricks and ball while the
		// UI and background stay fixed.
		stageGame.getViewport().setCamera(cam);
		grpBG = new Group();
		grpCtrl = new Group();
		grpGame = new Group();
		grpSettings = new Group();
		grpShop = new Group();
		grpSplash = new Group();
		// The settings and shop overlays start hidden, and InitSettings or InitShop rebuilds them
		// and makes them visible on demand.
		grpSettings.setVisible(false);
		grpShop.setVisible(false);

		texAd = LoadTex("ad.png");
		texBGGame = LoadTex("bgGame.jpg");
		texBGMenu = LoadTex("bgMenu.jpg");
		texBGOptions = LoadTex("bgOptions.jpg");
		texBBG = LoadTex("bbg.png");
		texBall = LoadTex("balls.png");
		texBrick = LoadTex("bricks3.png");
		texButClose = LoadTex("ButClose.png");
		texButExtra = LoadTex("ButExtra.png");
		texButBall = LoadTex("ButBall.png");
		texButMenu = LoadTex("ButMenu.png");
		texButPause = LoadTex("ButPause.png");
		texButSettings = LoadTex("ButSettings.png");
		texButShop = LoadTex("ButShop.png");
		texButSound = LoadTex("ButSound.png");
		texFrame = LoadTex("frame.png");
		texSplash = LoadTex("splash.png");
		texTitle = LoadTex("title.png");

		batch = new SpriteBatch();
		// Init fills the string tables, InitAudio must create music before StartUp or the settings
		// can play it, and LoadInfo must set the flags before InitScreen builds labels from them.
		Init();
		InitAudio();
		LoadInfo();
		InitScreen();
	}
	
	/**
	 * Loads from the data/img folder with linear filtering, so textures stretched by ss are
	 * smoothed; the tex field is overwritten on every call.
	 */
	public Texture LoadTex(String fileName) {
		tex = new Texture(Gdx.files.internal("data/img/" + fileName));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return tex;
	}
	
	/**
	 * Releases the native resources held by the fonts, batch, stages, textures, music and sounds.
	 */
	public void dispose() {
		font.dispose();
		fontBig.dispose();
		fontLarge.dispose();
		fontSmall.dispose();
		batch.dispose();
		stage.dispose();
		stageGame.dispose();
		stageBG.dispose();
		
		texAd.dispose();
		texBGGame.dispose();
		texBGMenu.dispose();
		texBGOptions.dispose();
		texBBG.dispose();
		texBall.dispose();
		texBrick.dispose();
		texButClose.dispose();
		texButExtra.dispose();
		texButBall.dispose();
		texButMenu.dispose();
		texButPause.dispose();
		texButSettings.dispose();
		texButShop.dispose();
		texButSound.dispose();
		texButClose.dispose();
		texFrame.dispose();
		texSplash.dispose();
		texTitle.dispose();
		
		music.dispose();
        sndHitFruit.dispose();
        sndHitMetal.dispose();
        sndHitWood.dispose();
        sndMenuEnter.dispose();
        sndMenuSelect.dispose();
        sndSplash.dispose();
        sndSplashLose.dispose();
        sndThrow.dispose();
	}
	
	/**
	 * Lang is fixed to "en", so only the English branch runs. Init appends to masHelp and masMenu
	 * without clearing them, so it is meant to run once.
	 */
	public void Init() {
		Lang = "en";

		if (Lang.equals("en")) {
			StringAuthor = "John Smith";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time"; 

			masHelp.add("Smash platforms in a stack.");
			masHelp.add("Don't hit a black ones.");
			masHelp.add("Destroy a stack to win.");
		}

		if (Lang.equals("ru")) {
			StringAuthor = "Джон Смит";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время"; 
			
			masHelp.add("Попытайтесь убрать все шары с поля.");
			masHelp.add("Убирать можно группы от двух шаров и более.");
			masHelp.add("Чем больше шаров в убранной группе,");
			masHelp.add("тем больше очков вы получаете.");
		}

		// The order of masMenu decides the button names bMenu0..bMenu2, which the menu click
		// listener maps to the game, scores and info screens.
		masMenu.add(StringPlay);
		masMenu.add(StringScores);
		masMenu.add("INFO");
		menuItems = masMenu.size;
	}
	
	/**
	 * Clearing the stages also detaches the groups, so the groups are cleared of their old actors
	 * and then re-added to their stages at the end of every rebuild.
	 */
	public void InitScreen() {
		stage.clear();
		stageGame.clear();
		stageBG.clear();
		grpBG.clear();
		grpCtrl.clear();
		grpGame.clear();
		grpSplash.clear();
		grpSettings.clear();
		grpShop.clear();
		// The load screen starts timerLoad, and CountTimeLoad switches to the menu after five
		// seconds.
		if (status.equals("load")) {
			InitBG(texBGOptions);
			str = "LOADING ...";
			lbl = new Label(str, styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY((H / 2) + fontBig.getCapHeight());
			grpGame.addActor(lbl);
			timerLoad = true;
		}
		else if (status.equals("menu")) {
			InitBG(texBGMenu);
			InitTitle();
			InitMenu();
		}
		else if (status.equals("game")) {
			InitScreenGame();
		}
		else {
			InitBG(texBGOptions);
			if (status.equals("scores")) {
				InitTextScores();
			}
			if (status.equals("info")) {
				InitTextInfo();
			}
		}
		// Every screen except loading and the main menu gets the top-right menu button, which
		// returns to the menu.
		if (!status.equals("load") && !status.equals("menu")) {
			InitButtonMenu();
		}
		stageBG.addActor(grpBG);
		stageGame.addActor(grpGame);
		stage.addActor(grpCtrl);
		stage.addActor(grpSplash);
		stage.addActor(grpSettings);
		stage.addActor(grpShop);
	}
	
	/**
	 * HUD labels live in grpCtrl on the UI stage. lblRows and lblScore start hidden while their
	 * counters are zero, and DrawText shows them once the counters go above zero.
	 */
	public void InitText() {
		lblLevel = new Label(StringLevel + ":", styleBig);
		lblLevel.setX(bGameWidth + 24 * ss);
		lblLevel.setY(H - lblLevel.getHeight() - 16 * ss);
		grpCtrl.addActor(lblLevel);
		
		lblHeight = new Label("" + score, styleBig);
		lblHeight.setAlignment(Align.right);
		lblHeight.setX(W - bGameWidth - lblHeight.getWidth() - 24 * ss);
		lblHeight.setY(lblLevel.getY());
		grpCtrl.addActor(lblHeight);
		
		lblRows = new Label("" + score, styleLarge);
		lblRows.setAlignment(Align.left);
		lblRows.setX(16 * ss);
		lblRows.setY(H - lblRows.getHeight() - bGameHeight - 8 * ss);
		if (countRows == 0) { lblRows.setVisible(false); }
		grpCtrl.addActor(lblRows);
		
		lblScore = new Label("" + score, styleLarge);
		lblScore.setAlignment(Align.right);
		lblScore.setX(W - lblScore.getWidth() - 16 * ss);
		lblScore.setY(H - lblScore.getHeight() - bGameHeight - 8 * ss);
		if (score == 0) { lblScore.setVisible(false); }
		grpCtrl.addActor(lblScore);
	}
	
	/**
	 * Stacks the menu buttons downward from a start point that centres the whole block. With H =
	 * 800, ss = 1 and three items (height 64, gap 32), menuStartY = (800 - 288 + 32) / 2 = 272,
	 * and the buttons get stage y values 464, 368 and 272.
	 */
	public void InitMenu() {
		n = 0;
		menuStartX = (W - menuWidth) / 2;
		// menuY is measured from the top, so the stage y is H - menuY, which puts item 0 at the
		// top.
		menuStartY = (H - (menuItems * (menuHeight + menuSpace)) + menuSpace) / 2;
		for (int i = 0; i < menuItems; i++) {
			menuX = menuStartX;
			menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;
			img = new Image(texBBG);
			img.setName("bMenu" + n);
			img.setWidth(menuWidth);
			img.setHeight(menuHeight);
			img.setX(menuX);
			img.setY(H - menuY);
			// The clicked image's name selects the next status, and InitScreen then rebuilds for
			// it; the android flag decides whether the ad handler is also told false.
			img.addListener(new ClickListener() {
				public void clicked (InputEvent e, float x, float y) {
					str = e.getTarget().getName();
					PlaySound(sndMenuSelect);

					if (str.equals("bMenu0")) {
						status = "game";
					}
					if (str.equals("bMenu1")) {
						status = "scores";
					}
					if (str.equals("bMenu2")) {
						status = "info";
					}
					if (android) {
						functions.ShowAds(false);
					}
					InitScreen();
				}
			});
			grpGame.addActor(img);

			lbl = new Label(masMenu.get(i), style);
			lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
			lbl.setY(img.getY() + (img.getHeight() - lbl.getHeight()) / 2 + 4 * ss);
			// The label sits above the image, so disabling its touch lets clicks reach the image
			// whose name the listener reads.
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
			n++;
		}
	}
	
	/**
	 * Each missing key falls back to a default: level 1, score 0, ball skin 0, and music, sound
	 * and vibration on.
	 */
	public void LoadInfo() {
		level = prefs.contains("level") ? prefs.getInteger("level") : 1;
		score = prefs.contains("score") ? prefs.getInteger("score") : 0;
		ball = prefs.contains("ball") ? prefs.getInteger("ball") : 0;
		
		isMusic = prefs.contains("music") ? prefs.getBoolean("music") : true;
		isSound = prefs.contains("sound") ? prefs.getBoolean("sound") : true;
		isVibrate = prefs.contains("vibrate") ? prefs.getBoolean("vibrate") : true;
		
		LoadScores();
		LoadBuy();
	}
	
	/**
	 * Always builds exactly ten entries; a slot that was never saved reads as 0 from getInteger,
	 * so a fresh install shows ten zero rows.
	 */
	public void LoadScores() {
		masScores.clear();
		for (int i = 0; i < 10; i++) {
			obj = new GameObject();
			obj.level = prefs.getInteger("level" + (i+1));
			obj.rows = prefs.getInteger("rows" + (i+1));
			obj.score = prefs.getInteger("scores" + (i+1));
			masScores.add(obj);
		}
	}
	
	/**
	 * Slot 0 is forced to owned, so the default ball can always be selected and is never charged
	 * for.
	 */
	public void LoadBuy() {
		masBuy.clear();
		for (int i = 0; i < (colShop * rowShop); i++) {
			masBuy.add(prefs.getBoolean("buy" + (i+1)));
		}
		masBuy.set(0, true);
	}
	
	/**
	 * flush writes the values to storage; the put calls alone only stage them.
	 */
	public void SaveInfo() {
		prefs.putInteger("level", level);
		prefs.putInteger("score", score);
		prefs.putInteger("ball", ball);
		prefs.putBoolean("music", isMusic);
		prefs.putBoolean("sound", isSound);
		prefs.putBoolean("vibrate", isVibrate);
		for (int i = 0; i < masBuy.size; i++) {
			prefs.putBoolean("buy" + (i+1), masBuy.get(i));
		}
		prefs.flush();
	}
	
	/**
	 * Keeps the ten rows ordered by level, highest first. The new result goes in front of the
	 * first row whose level is not above the current one, and the last row is dropped. With levels
	 * 12, 9, 9, 5 and a result of level 9, it lands at index 1, ahead of the older 9s.
	 */
	public void SaveScores() {
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			if (level >= obj.level) {
				obj2 = new GameObject();
				obj2.level = level;
				obj2.rows = countRows;
				obj2.score = score;
				// insert followed by pop keeps the table at ten rows; if no row qualifies, nothing
				// is inserted and the table is only rewritten.
				masScores.insert(i, obj2);
				masScores.pop();
				break;
			}
		}

		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			prefs.putInteger("level" + (i+1), obj.level);
			prefs.putInteger("rows" + (i+1), obj.rows);
			prefs.putInteger("scores" + (i+1), obj.score);
		}
		prefs.flush();
	}

	/**
	 * Lays out ten rows one line height apart, starting at (H + 9L) / 2, so with line height L the
	 * rows run from H/2 + 4.5L down to H/2 - 4.5L. The number column starts at 20% of W, with the
	 * level and rows columns 70ss and 220ss to its right.
	 */
	public void InitTextScores() {
		for (int i = 0; i < masScores.size; i++) {
			obj = masScores.get(i);
			final Label lblNum = new Label(Integer.toString(i + 1) + ". ", styleBig);
			lblNum.setX((W - W * 0.6f) / 2);
			lblNum.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lblNum.setTouchable(Touchable.disabled);
			grpGame.addActor(lblNum);

			final Label lblLev = new Label(StringLevel + " " + obj.level, styleBig);
			lblLev.setX(lblNum.getX() + 70 * ss);
			lblLev.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lblLev.setTouchable(Touchable.disabled);
			grpGame.addActor(lblLev);

			final Label lblRows = new Label(obj.rows + "", styleBig);
			lblRows.setX(lblNum.getX() + 220 * ss);
			lblRows.setY((H + fontBig.getLineHeight() * 9) / 2 - fontBig.getLineHeight() * i);
			lblRows.setTouchable(Touchable.disabled);
			grpGame.addActor(lblRows);
		}
	}
	
	/**
	 * Uses the first 64x64 cell of the button texture, scaled to bGameWidth, in the top-right
	 * corner.
	 */
	public void InitButtonMenu() {
	    rect = new TextureRegion(texButMenu, 0, 0, 64, 64);
		btnMenu = new Image(rect);
		btnMenu.setWidth(bGameWidth);
	    btnMenu.setHeight(bGameHeight);
		btnMenu.setX(W - btnMenu.getWidth() - 8 * ss);
		btnMenu.setY(H - btnMenu.getHeight() - 8 * ss);

		btnMenu.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            	PlaySound(sndMenuSelect);
            	ExitToMenu();
            }
        });
		grpCtrl.addActor(btnMenu);
		// Registered so that a tap on this button does not also set touch in CheckControls.
		masBut.add(btnMenu);
	}
	
	/**
	 * The camera is reset because SetCamPos may have moved it down the stack; clearing paused and
	 * splash keeps a stale splash state from freezing the next game.
	 */
	public void ExitToMenu() {
		cam.position.set(W / 2, H / 2, 0);
		splash = false;
		paused = false;
		music.stop();
		status = "menu";
		InitScreen();
		if (this.android) { 
			functions.ShowAds(true);
		}
	}
	
	/**
	 * Top-left corner; settings open only while no end splash is showing.
	 */
	public void InitButtonSet() {
	    rect = new TextureRegion(texButSettings, 0, 0, 64, 64);
		btnSet = new Image(rect);
		btnSet.setWidth(bGameWidth);
	    btnSet.setHeight(bGameHeight);
		btnSet.setX(8 * ss);
		btnSet.setY(H - btnSet.getHeight() - 8 * ss);

		btnSet.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	img = (Image) e.getTarget();
            	str = e.getTarget().getName();
            	PlaySound(sndMenuSelect);
            	// While the splash is up, the settings overlay would cover it, so the click is
            	// ignored.
            	if (!paused && !splash) {
            		InitSettings();
            	}
            }
	    });
		grpCtrl.addActor(btnSet);
		masBut.add(btnSet);
	}
	
	/**
	 * Rebuilt on every opening, so the toggle labels always match the current flags; the close
	 * button only hides the group, and CheckControls ignores game taps while it is visible.
	 */
	public void InitSettings() {
		grpSettings.clear();
		grpSettings.setVisible(true);
		InitBGGame(grpSettings);
		InitTextSettings();
		
		rect = new TextureRegion(texButClose, 0, 0, 64, 64);
		rect2 = new TextureRegion(texButClose, 64, 0, 64, 64);
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
	    btn.setHeight(bGameHeight);
		btn.setX(W - btn.getWidth() - 8 * ss);
		btn.setY(H - btn.getHeight() - 8 * ss);

		btn.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            	PlaySound(sndMenuSelect);
            	grpSettings.setVisible(false);
            }
        });
		grpSettings.addActor(btn);
	}

	/**
	 * Three toggle labels, green when on and white when off, one step = label height + 32ss apart.
	 * The y formula (H + 2·step) / 2 - step·i puts them at H/2 + step, H/2 and H/2 - step.
	 */
	public void InitTextSettings() {
		Color color = Color.WHITE;
		
        final String[][] masSettings = { 
        	{"MUSIC ON", "MUSIC OFF"}, 
    		{"SOUND ON", "SOUND OFF"},  
    		{"VIBRATION ON", "VIBRATION OFF"} 
   		};

		for (int i = 0; i < masSettings.length; i++) {
			if (i == 0) {
				if (isMusic) { color = Color.GREEN; str = masSettings[i][0]; }  
				else { color = Color.WHITE; str = masSettings[i][1]; }
			}
			if (i == 1) {
				if (isSound) { color = Color.GREEN; str = masSettings[i][0]; } 
				else { color = Color.WHITE; str = masSettings[i][1]; }
			}
			if (i == 2) {
				if (isVibrate) { color = Color.GREEN; str = masSettings[i][0]; }			
				else { color = Color.WHITE; str = masSettings[i][1]; }
			}

			final Label lbl = new Label(str, styleBig);
			lbl.setName("lbl"+i);
			lbl.setColor(color);
			lbl.setX((W - lbl.getWidth()) / 2);
			// Each label is named lbl0..lbl2 by index, and the shared listener uses that name to
			// pick which flag to toggle.
			lbl.setY((H + (lbl.getHeight() + 32 * ss)  * 2) / 2 - (lbl.getHeight() + 32 * ss) * i);
			lbl.addListener(new ClickListener() {
		        public void clicked(InputEvent e, float x, float y) {
		        	Label lbl = (Label) e.getTarget();
		        	str = e.getTarget().getName();
		        	PlaySound(sndMenuSelect);
		            
	        		// Music is the only toggle with an immediate effect: playback starts or stops
	        		// here, while the sound and vibration flags are read at each later play or
	        		// vibrate call.
	        		if (str.equals("lbl0")) { 
	        			isMusic = !isMusic;
	        			if (isMusic) {
	        				lbl.setColor(Color.GREEN);
	        				lbl.setText(masSettings[0][0]);
	        				music.play();
	        			} 
	        			else { 
	        				lbl.setColor(Color.WHITE);
	        				lbl.setText(masSettings[0][1]);
	        				music.stop();
	        			}
	        		}
	        		if (str.equals("lbl1")) { 
	        			isSound = !isSound;
	        			if (isSound) { 
	        				lbl.setColor(Color.GREEN);
	        				lbl.setText(masSettings[1][0]);
	        			}
	        			else { 
	        				lbl.setColor(Color.WHITE);
	        				lbl.setText(masSettings[1][1]);
	        			}
	        		}
	        		if (str.equals("lbl2")) { 
	        			isVibrate = !isVibrate;
	        			if (isVibrate) {
	        				lbl.setColor(Color.GREEN);
	        				lbl.setText(masSettings[2][0]);
	        			} 
	        			else { 
	        				lbl.setColor(Color.WHITE);
	        				lbl.setText(masSettings[2][1]);
	        			}
	        		}
	        		// Saving after every click keeps the toggles across restarts.
	        		SaveInfo();
		        }
		    });
			grpSettings.addActor(lbl);
		}
	}
	
	/**
	 * Bottom-left corner; opens the ball shop overlay.
	 */
	public void InitButtonShop() {
	    rect = new TextureRegion(texButShop, 0, 0, 64, 64);
		btnShop = new Image(rect);
		btnShop.setWidth(bGameWidth);
	    btnShop.setHeight(bGameHeight);
		btnShop.setX(8 * ss);
		btnShop.setY(8 * ss);

		btnShop.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            	PlaySound(sndMenuSelect);
            	InitShop();
            }
        });
		grpCtrl.addActor(btnShop);
		masBut.add(btnShop);
	}
	
	/**
	 * Builds the 2x4 shop grid from scratch each time it opens. Each cell shows column 1 of the
	 * ball sheet at row = slot, since the sheet's columns are colours and its rows are skins (as
	 * in InitBall). The shop is reachable only from the game screen, after InitBall has created
	 * objBall, which the click handler re-textures.
	 */
	public void InitShop() {
		grpShop.clear();
		grpShop.setVisible(true);
		InitBGGame(grpShop);
		
		masShop.clear();
		int spaceX = (int)(160 * ss);
		int spaceY = (int)(56 * ss);
		for (int j = 0; j < rowShop; j++) {
			for (int i = 0; i < colShop; i++) {
				// The same index names the image "ShopN", so the click handler can parse N back
				// and look up masShop.
				int num = (colShop * j) + i;
				objShop = new GameObject();
				objShop.name = "Shop" + ((colShop * j) + i);
				objShop.width = 64 * ss;
				objShop.height = 64 * ss;
				// Centres the two columns. With ss = 1 and W = 480, the block width is 2·(64 +
				// 160) - 160 = 288, so xPos = 96 and the columns sit at x = 96 and x = 320.
				xPos = (int) ((W - ((colShop * (objShop.width + spaceX)) - spaceX)) / 2); 
				yPos = (int) ((H + (((rowShop - 1) * (objShop.height + spaceY)) - spaceY)) / 2);
				objShop.x = xPos + i * (objShop.width + spaceX);
				objShop.y = yPos - j * (objShop.height + spaceY);
				objShop.type = num;
				objShop.enable = false;
				objShop.buy = masBuy.get(num);
			    // The first grid cell is 64 pixels in, which selects the column holding the same
			    // colour for every skin.
			    rect = new TextureRegion(texBall, 64, objShop.type * 64, 64, 64);
				objShop.img = new Image(rect);
				objShop.img.setName("Shop" + ((colShop * j) + i));
				objShop.img.setWidth(objShop.width);
				objShop.img.setHeight(objShop.height);
				objShop.img.setX(objShop.x);
				objShop.img.setY(objShop.y);
				objShop.img.addListener(new ClickListener() {
		            public void clicked (InputEvent e, float x, float y) {
		            	str = e.getTarget().getName();
		            	// Strips the prefix to recover the slot index; the name is always "Shop"
		            	// plus a number because it is set that way above.
		            	id = Integer.parseInt(str.replaceAll("Shop", ""));
		            	GameObject objShop = masShop.get(id);
		            	
		            	// A slot that is owned or affordable is selected at once, and the ball in
		            	// play is re-skinned with its current stack colour.
		            	if (objShop.enable) {
			            	ball = id;
			        		rect = new TextureRegion(texBall, objBall.color * 64, ball * 64, 64, 64);
			        		objBall.img.setDrawable(new TextureRegionDrawable(rect));
		            	}
		            	// Buying happens only on the first click of an unowned slot, deducting its
		            	// price from score, which doubles as currency; UpdateShop then replaces
		            	// this label text with the "Scores:" form.
		            	if (objShop.enable && !objShop.buy) {
			            	objShop.buy = true;
			            	masBuy.set(id, true);
			            	score -= objShop.price;
	        				lblMoneyShop.setText("Available: " + score);
	        				PlaySound(sndMenuSelect);
		            	}
		            	// UpdateShop recomputes which slots are enabled after the score change,
		            	// and SaveInfo stores the purchase and the chosen ball index.
		            	UpdateShop();
		            	SaveInfo();
		            }
		        });
				grpShop.addActor(objShop.img);

				// set prices
            	if (num == 0) { objShop.price = 100; }
            	// Prices rise by slot; slot 0 is never charged because LoadBuy marks it owned.
            	if (num == 1) { objShop.price = 1000; }
            	if (num == 2) { objShop.price = 5000; }
            	if (num == 3) { objShop.price = 10000; }
            	if (num == 4) { objShop.price = 50000; }
            	if (num == 5) { objShop.price = 100000; }
            	if (num == 6) { objShop.price = 500000; }
            	if (num == 7) { objShop.price = 1000000; }
				str = objShop.price + "";
				final Label lblPrice = new Label(str, style);
				lblPrice.setX(objShop.x + ((objShop.width - lblPrice.getWidth()) / 2) - 2);
				lblPrice.setY(objShop.y - lblPrice.getHeight() - 8 * ss);
				lblPrice.setTouchable(Touchable.disabled);
				grpShop.addActor(lblPrice);

				masShop.add(objShop);
			}
		}

		lblMoneyShop = new Label("Scores: " + score, styleBig);
		lblMoneyShop.setX(24 * ss);
		lblMoneyShop.setY(H - lblMoneyShop.getHeight() - 16 * ss);
		lblMoneyShop.setTouchable(Touchable.disabled);
		grpShop.addActor(lblMoneyShop);
		
		// The frame is placed first on the last cell built, then UpdateShop moves it to the
		// selected ball; it is added after the items so it draws over them.
		imgFrame = new Image(texFrame);
		imgFrame.setWidth(objShop.width + 24 * ss);
		imgFrame.setHeight(objShop.height + 24 * ss);
		imgFrame.setX(objShop.x - 12 * ss);
		imgFrame.setY(objShop.y - 12 * ss);
		grpShop.addActor(imgFrame);

		// Closing only hides the group, so its actors stay until the next InitShop clears them.
		rect = new TextureRegion(texButClose, 0, 0, 64, 64);
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
	    btn.setHeight(bGameHeight);
		btn.setX(W - btn.getWidth() - 8 * ss);
		btn.setY(H - btn.getHeight() - 8 * ss);

		btn.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            	PlaySound(sndMenuSelect);
            	grpShop.setVisible(false);
            }
        });
		grpShop.addActor(btn);

		UpdateShop();
	}
	
	/**
	 * Requires masShop and imgFrame, so it may run only after InitShop has built them.
	 */
	public void UpdateShop() {
		num = 0;
		lblMoneyShop.setText("Scores: " + score);
		for (int j = 0; j < rowShop; j++) {
			for (int i = 0; i < colShop; i++) {
				num = (colShop * j) + i;
            	objShop = masShop.get(num);

            	SetShop(i, j, objShop);
	            	
        		// The frame follows the slot whose index equals the selected ball.
        		if (num == ball) {
        			imgFrame.setX(objShop.x - 12 * ss);
        			imgFrame.setY(objShop.y - 12 * ss);
    			}
			}
		}
	}
	
	/**
	 * A slot is enabled if it is owned or if the current score covers its price; disabled slots
	 * are drawn at half opacity.
	 */
	public void SetShop(int i, int j, GameObject objShop) {
		//reset states 
		objShop.enable = objShop.buy;
		if (score >= objShop.price) { objShop.enable = true; }
		if (!objShop.enable) { objShop.img.setColor(1f, 1f, 1f, 0.5f); }
		if (objShop.enable) { objShop.img.setColor(1f, 1f, 1f, 1f); }
	}
	
	/**
	 * Bottom-right corner. A click switches on extra-ball mode with maxBallExtra charges, each
	 * charge letting one black row be smashed, and it is ignored while charges remain.
	 */
	public void InitButtonBall() {
	    rect = new TextureRegion(texButBall, 0, 0, 64, 64);
		btnBall = new Image(rect);
		btnBall.setWidth(bGameWidth);
	    btnBall.setHeight(bGameHeight);
		btnBall.setX(W - bGameWidth - 8 * ss);
		btnBall.setY(8 * ss);

		btnBall.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            	if (!isBallExtra) {
            		ballExtra = maxBallExtra;
            		isBallExtra = true;
            		lblBallExtra.setText(ballExtra + "");
            		lblBallExtra.setVisible(true);
                	PlaySound(sndMenuSelect);
                	if (android) { functions.ShowAdsInter(); };
            	}
            }
        });
		grpCtrl.addActor(btnBall);
		masBut.add(btnBall);

		// Shows the remaining charge count over the button; CheckHitStack updates it and hides it
		// when the charges reach zero.
		lblBallExtra = new Label("0", style);
		lblBallExtra.setX(btnBall.getX() + 8 * ss);
		lblBallExtra.setY(btnBall.getY() + btnBall.getHeight() - lblBallExtra.getHeight() + 2 * ss);
		lblBallExtra.setVisible(false);
		grpCtrl.addActor(lblBallExtra);
		
		imgAd = new Image(texAd);
		imgAd.setWidth(20 * ss);
		imgAd.setHeight(16 * ss);
		imgAd.setX(btnBall.getX() + btnBall.getWidth() - imgAd.getWidth() - 4 * ss);
		imgAd.setY(btnBall.getY() + 4 * ss);
		grpCtrl.addActor(imgAd);
	}

	/**
	 * Loads the effect file on every call, scales its duration with ss, and hands the effect to
	 * DrawPar through masPar.
	 */
	public void InitPar(float x, float y) {
		parEffect = new ParticleEffect();
		parEffect.load(Gdx.files.internal("data/par/par1"), Gdx.files.internal("data/par"));
		parEffect.setDuration((int)(100 * ss));
		parEffect.setPosition(x, y);
		parEffect.start();
		masPar.add(parEffect);
	}
	
	/**
	 * The music is set to loop, so StartUp's play keeps it running until stop is called.
	 */
	public void InitAudio() {
		music = NewMusic("data/music.ogg");
        music.setLooping(true);
		sndHitFruit = NewSound("data/snd/hitFruit.wav");
		sndHitMetal = NewSound("data/snd/hitMetal.wav");
		sndHitWood = NewSound("data/snd/hitWood.wav");
		sndMenuEnter = NewSound("data/snd/menuEnter.wav");
		sndMenuSelect = NewSound("data/snd/menuSelect.wav");
		sndSplash = NewSound("data/snd/splashWin.wav");
		sndSplashLose = NewSound("data/snd/splashLose.wav");
		sndThrow = NewSound("data/snd/throw.wav");
	}

    /**
     * Both helpers resolve paths as internal files, relative to the packaged assets.
     */
    public Music NewMusic(String file){
        return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
    }

    public Sound NewSound(String file){
        return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
    }
	
	/**
	 * InitStack must run before InitBall, because the ball copies colorStack, and before StartUp,
	 * which reads numStackY; InitBall must run before InitButtonShop, because the shop's click
	 * handler re-skins objBall.
	 */
	public void InitScreenGame() {
		grpGame.clear();
		masParts.clear();
		InitBGGame();
		LoadLevel();
		InitStack();
		InitBall();
		InitText();
		InitButtonSet();
		InitButtonShop();
		InitButtonBall();
		StartUp();
	}

	/**
	 * Resets the per-level counters that ShowSplash's bonus and CheckHitStack use, and recentres
	 * the camera on the new stack.
	 */
	public void StartUp() {
		stackLeft = numStackY;
		// Integer division gives 3 charges below level 50, 4 from level 50 and 5 from level 100.
		maxBallExtra = level / 50 + 3;
		scoreLevel = 0;
		countBall = 0;
		isBallExtra = false;
		if (isMusic) { music.play(); }
		cam.position.set(W / 2, H / 2, 0);
	}
	
	/**
	 * Takes the top-left 512x1024 region and stretches it to the full window; this variant puts
	 * the image on the game stage for the menu, scores and info screens.
	 */
	public void InitBG(Texture tex) {
		rect = new TextureRegion(tex, 0, 0, 512, 1024);
		img = new Image(rect);
		img.setWidth(W);
		img.setHeight(H);
		grpGame.addActor(img);
	}

	/**
	 * Puts the game background on the separate background stage, behind the bricks.
	 */
	public void InitBGGame() {
		rect = new TextureRegion(texBGGame, 0, 0, 512, 1024);
		img = new Image(rect);
		img.setWidth(W);
		img.setHeight(H);
		grpBG.addActor(img);
	}

	/**
	 * Overlays call this variant so that a full-screen background inside their own group hides the
	 * game beneath them.
	 */
	public void InitBGGame(Group grp) {
		rect = new TextureRegion(texBGGame, 0, 0, 512, 1024);
		img = new Image(rect);
		img.setWidth(W);
		img.setHeight(H);
		grp.addActor(img);
	}
	
	/**
	 * Scaled by ss and centred, with its top edge 0.3 of its own height below the top of the
	 * screen.
	 */
	public void InitTitle() {
		rect = new TextureRegion(texTitle, 0, 0, 512, 128);
		img = new Image(rect);
		img.setWidth(512 * ss);
		img.setHeight(128* ss);
		img.setX((W - img.getWidth()) / 2);
		img.setY((H - 1.3f * img.getHeight()));
		grpGame.addActor(img);
	}

	public void LoadLevel() {
	}

	/**
	 * Builds 18 + 2·level rows (20 at level 1) of 8 bricks, going downward from H/2. Each row is
	 * offset by shift, which grows by a quarter brick per row and wraps to 0, so the rows form a
	 * staircase that repeats every four rows. The first brick loses shift pixels and the last is
	 * shift wide, so every row spans exactly 7·brickW from xStart.
	 */
	public void InitStack() {
		masStacks.clear();
		numStackX = 8;
		numStackY = 18 + level * 2;
		brickW = (int) (64 * ss);
		brickH = (int) (32 * ss);
		int shift = 0;
		colorStack = (int) (Math.random() * 7);
		// Centres the 7-brick-wide row. At ss = 1, brickW = 64 and xStart = (480 - 448) / 2 = 16.
		xStart = (W - ((numStackX - 1) * brickW)) / 2;
		for (int j = 0; j < numStackY; j++) {
			masStack = new Array<GameObject>();
			for (int i = 0; i < numStackX; i++) {
				obj = new GameObject();
				obj.row = j;
				obj.type = 0;
				obj.color = colorStack;
				obj.width = brickW;
				obj.height = brickH;
				obj.speed = 2 * ss;
                obj.state = 0;
				// For row 1 at ss = 1, shift is 16, so the last brick is 16 wide and the first is
				// 48.
				if (i == (numStackX - 1)) {
					obj.width = shift;
				}
				obj.x = xStart + i * brickW - shift;
				obj.y = H / 2 - j * brickH;
				if (i == 0) {
					obj.width = brickW - shift;
					obj.x = xStart;
				}

                // color 7 is the black brick
                rnd = (int) (Math.random() * (1.5f * numStackX));
                if (rnd == 0) { obj.color = 7; }

 				// Each colour occupies a 128-pixel-wide column of the brick sheet.
 				rect = new TextureRegion(texBrick, obj.color * 128, 0, 128, 64);
				obj.img = new Image(rect);
				obj.img.setWidth(obj.width);
				obj.img.setHeight(obj.height);
				obj.img.setX(obj.x);
				obj.img.setY(obj.y);
				grpGame.addActor(obj.img);
				
				masStack.add(obj);
			}
			masStacks.add(masStack); 
			// Wraps to 0 once a full brick width is reached, so the offset never exceeds one
			// brick.
			shift += brickW / 4;
			if (shift >= brickW) { shift = 0; }
		}
	}

	/**
	 * Moves the camera so the current top row sits at mid-screen, which makes the view follow the
	 * stack down as rows are removed.
	 */
	public void SetCamPos() {
		if (masStacks.size > 0) {
			yPos = (int) masStacks.get(0).get(0).y;
			cam.position.set(W / 2, yPos, 0);
		}
	}

	/**
	 * Treats masStack as one flat list of numStackX·numStackY bricks, so it needs an array of at
	 * least that many elements; the offset grows by an eighth of a brick per row and never wraps.
	 */
	public void UpdateStack(Array<GameObject> masStack) {
		int shift = 0;
		for (int j = 0; j < numStackY; j++) {
			for (int i = 0; i < numStackX; i++) {
				num = (numStackX * j) + i;
				obj = masStack.get(num);
				obj.width = brickW;
				obj.height = brickH;
				
				if (i == 0) {
					obj.width -= shift;
				}
				if (i == (numStackX - 1)) {
					obj.width = shift;
				}
				obj.x = xStart + i * brickW - shift;
				obj.y = H / 2 - j * brickH;
				if (i == 0) {
					obj.x = xStart;
				}
				
				obj.img.setWidth(obj.width);
				obj.img.setHeight(obj.height);
				obj.img.setX(obj.x);
				obj.img.setY(obj.y);
			}
			// No wrap here, unlike InitStack, so the offset keeps growing with the row index.
			shift += brickW / 8;
		}
	}
	
	/**
	 * Snaps one row back to whole-brick positions after DrawStack has moved its first brick to the
	 * end. The recycled brick gets width 0 so DrawStack can grow it back in, and y is left
	 * unchanged.
	 */
	public void UpdateStack2(Array<GameObject> masStack) {
		for (int i = 0; i < numStackX; i++) {
			obj = masStack.get(i);
			obj.width = brickW;
			obj.height = brickH;
			obj.x = xStart + i * brickW;
			
			if (i == 0) {
				obj.x = xStart;
			}
			if (i == (numStackX - 1)) {
				// The last slot always holds the brick that has just been recycled.
				obj.width = 0;
			}
			
			obj.img.setWidth(obj.width);
			obj.img.setHeight(obj.height);
			obj.img.setX(obj.x);
			obj.img.setY(obj.y);
		}
	}
	
	/**
	 * The ball starts centred at 80% of the screen height and falling; its sprite column matches
	 * the stack colour and its row is the chosen skin.
	 */
	public void InitBall() {
		objBall = new GameObject();
		objBall.type = ball;
		objBall.color = colorStack;
		objBall.width = 32 * ss;
		objBall.height = 32 * ss;
		objBall.x = (W - objBall.width) / 2;
		objBall.y = 0.8f * H;
		objBall.dy = -1;		// -1 down, 1 up
		objBall.speed = 1 * ss;
		objBall.speedStart = objBall.speed;
		objBall.move = true;

		// Uses the same grid as the shop, with column = colour and row = skin, each cell 64
		// pixels.
		rect = new TextureRegion(texBall, objBall.color * 64, ball * 64, 64, 64);
		AddRegion(grpGame, objBall, rect);
		PlaySound(sndThrow);
	}

	/**
	 * Does not show the splash itself: timerEnd makes CountTimeEnd open it one second later with
	 * the stored result.
	 */
	public void EndGame(String result) {
		gameResult = result;
		paused = true;
		splash = true;
		timerEnd = true;
	}
	
	public void log(int input) { Gdx.app.log("", Integer.toString(input)); }
	public void log(float input) { Gdx.app.log("", Float.toString(input)); }
	public void log(String input) { Gdx.app.log("", input); }
	
	/**
	 * A positive size forces a square; the origin is set to the centre so rotation and scaling
	 * pivot around the middle of the image.
	 */
	public void AddImage(Group grp, GameObject obj, Texture tex) {
    	if (obj.size > 0) {
    		obj.width = obj.size;
    		obj.height = obj.size;
		}
		obj.img = new Image(tex);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		obj.img.setTouchable(Touchable.disabled);
		grp.addActor(obj.img);
	}

	/**
	 * Images made here do not take touches, so game objects never block clicks meant for the UI.
	 */
	public void AddRegion(Group grp, GameObject obj, TextureRegion rect) {
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		obj.img.setTouchable(Touchable.disabled);

		obj.img.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            }
        });

		grp.addActor(obj.img);
	}
	
	/**
	 * Cuts an arbitrary pixel rectangle from the texture; SplitObject uses it to give each
	 * fragment its own small piece of the brick sheet.
	 */
	public void AddRegion(Group grp, GameObject obj, Texture tex, int x, int y, int w, int h) {
		rect = new TextureRegion(tex, x, y, w, h);
		obj.img = new Image(rect);
		obj.img.setName(obj.name);
		obj.img.setWidth(obj.width);
		obj.img.setHeight(obj.height);
		obj.img.setOriginX(obj.width / 2);
		obj.img.setOriginY(obj.height / 2);
		obj.img.setX(obj.x);
		obj.img.setY(obj.y);
		obj.img.setTouchable(Touchable.disabled);

		obj.img.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            }
        });

		grp.addActor(obj.img);
	}
	
	/**
	 * Draw order sets the layering: background stage, game stage, particle effects through the
	 * batch, then the UI stage last so buttons and overlays are always on top.
	 */
	public void render() {
		dt = Gdx.graphics.getDeltaTime();
		curFrame += dt;
		
        stageBG.act(dt);
        stageBG.draw();
        stageGame.act(dt);
        stageGame.draw();
        // The per-screen update runs between batch.begin and batch.end because DrawPar draws
        // particle effects through batch.
        batch.begin();
		if (status == "load") {
			CountTimeLoad();
		} else if (status == "menu") {
			DrawScreenMenu();
		} else if (status == "game") {
			DrawScreenGame();
		}
		batch.end();
		
		//ui stage
		stage.act(dt);
		stage.draw();
	}
	
	/**
	 * Accumulates frame time and, after five seconds, switches to the menu and rebuilds the
	 * screen.
	 */
	public void CountTimeLoad() {
		if (timerLoad) {
			frameLoad += dt;
			if (frameLoad >= 5) {
				frameLoad = 0;
				timerLoad = false;
				status = "menu";
				InitScreen();
			}
		}
	}
	
	/**
	 * Runs even while paused, which EndGame sets, so the delayed splash still appears one second
	 * after the end of play.
	 */
	public void CountTimeEnd() {
		if (timerEnd) {
			frameEnd += dt;
			if (frameEnd >= 1) {
				frameEnd = 0;
				timerEnd = false;
				ShowSplash(gameResult);
			}
		}
	}
	
	public void DrawScreenMenu() {
	}

	/**
	 * Input and the end timer run every frame, but the stack, ball, fragments and HUD freeze while
	 * paused, which is what stops the game behind a splash.
	 */
	public void DrawScreenGame() {
		CheckControls();
		CountTimeEnd();
		if (!paused) {
			DrawStack();
			DrawBall();
			DrawParts();
			DrawPar();
			DrawText();
		}
	}
	
	/**
	 * Labels are shown once their counter goes above zero and are not hidden again here; a rebuild
	 * through InitText hides them again while the counters are zero.
	 */
	public void DrawText() {
		lblLevel.setText(StringLevel + ":" + level);
		lblHeight.setText("Rows:" + stackLeft);
		if (countRows > 0) {
			lblRows.setText(countRows + "");
			lblRows.setVisible(true);
		}
		if (score > 0) {
			lblScore.setText(score + "");
			lblScore.setVisible(true);
		}
	}

	/**
	 * Centres the help lines one line height L apart. With three lines, their y values are (H - h)
	 * / 2 + 1.5L, + 0.5L and - 0.5L.
	 */
	public void InitTextInfo() {
		for (int i = 0; i < masHelp.size; i++) {
			str = masHelp.get(i);
			yStart = (int) (masHelp.size * fontBig.getLineHeight() / 2);
			lbl = new Label(str, styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(yStart + (H - lbl.getHeight() - i * fontBig.getLineHeight() * 2) / 2);
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
		InitTextCredits();
	}

	/**
	 * Pins the credit lines near the bottom edge; with two lines of height h they sit at y = 2h
	 * and y = h.
	 */
	public void InitTextCredits() {
		Array<String> masCredits = new Array<String>();
		masCredits.add(StringAuthor + " (c) 2021");
		masCredits.add("www.gamestudio.example");
		
		for (int i = 0; i < masCredits.size; i++) {
			str = masCredits.get(i);
			lbl = new Label(str, styleBig);
			lbl.setX((W - lbl.getWidth()) / 2);
			lbl.setY(masCredits.size * lbl.getHeight() - i * lbl.getHeight());
			lbl.setTouchable(Touchable.disabled);
			grpGame.addActor(lbl);
		}
	}

	/**
	 * Input coordinates are measured from the top, while stage coordinates are measured from the
	 * bottom, so y is flipped to compare with actor positions. isKeyPressed reports a key on every
	 * frame it is held, so each held frame repeats its step.
	 */
	public void CheckControls() {
		mouseX = input.getX();
		mouseY = H - input.getY();
		
		if (input.isKeyPressed(Input.Keys.R)) { InitScreen(); }	//restart
		if (input.isKeyPressed(Input.Keys.PLUS) && level < maxLevel) { level++; InitScreen(); }	//up level
		if (input.isKeyPressed(Input.Keys.MINUS) && level > 1) { level--; InitScreen(); }	//down level

		// touch is set only by a fresh press that misses every button and happens while no overlay
		// or splash is open, so UI taps never smash rows.
		if (input.justTouched() && !paused && !splash && !TouchButtons() && !grpSettings.isVisible() && !grpShop.isVisible()) { 
			touch = true;
		}
		
		// A held touch keeps the ball moving; releasing clears touch, which makes the next top-row
		// contact a bounce rather than a smash.
		if (input.isTouched()) {
		    if (!paused && !splash) {
			    objBall.move = true;
		    }
		} else {
			if (touch) {
				touch = false;
			}
		}
	}
	
	/**
	 * Checks every registered button against the last pointer position and reports true if any
	 * contains it.
	 */
	public boolean TouchButtons() {
		boolean check = false;
		for (int i = 0; i < masBut.size; i++) {
			if (TouchButton(masBut.get(i))) {
				check = true;
			}
		}
		return check;
	}
	
	/**
	 * Inclusive bounds in stage coordinates; this works because the viewports are built at W by H,
	 * so stage units match window pixels.
	 */
	public boolean TouchButton(Image img) {
		boolean check = false;
		if (mouseX >= img.getX() && mouseX <= img.getX() + img.getWidth()
		&&  mouseY >= img.getY() && mouseY <= img.getY() + img.getHeight()) {
			check = true;
		}
		return check;
	}
	
	/**
	 * Pausing here stops DrawScreenGame from calling DrawBall and CheckHitStack again, so the
	 * splash is built only once per result.
	 */
	public void ShowSplash(String result) {
		gameResult = result;
		if (result.equals("win")) { PlaySound(sndSplash); } 
		if (result.equals("lose")) { PlaySound(sndSplashLose); } 
		// Plays a one-off pattern; a repeat index of -1 tells libGDX not to loop it.
		VibrateEnd();
		paused = true;
		splash = true;

		img = new Image(texSplash);
		img.setWidth(300 * ss);
		img.setHeight(256 * ss);
		img.setX((W - img.getWidth()) / 2);
		img.setY((H - img.getHeight()) / 2);
		grpSplash.addActor(img);

        rect = new TextureRegion(texButClose, 0, 0, 64, 64);
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
	    btn.setHeight(bGameHeight);
		btn.setX(img.getX() + img.getWidth() - btn.getWidth() - 16 * ss);
		btn.setY(img.getY() + 20 * ss);

		btn.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            	PlaySound(sndMenuSelect);
            	CloseSplash();
            }
        });
		grpSplash.addActor(btn);
		
        // The extra button triples the level's own points and adds them to score. A level that
        // earned 200 adds 600 more, so the level is worth 800 in total, because the 200 was
        // already added during play.
        rect = new TextureRegion(texButExtra, 0, 0, 64, 64);
		btn = new Image(rect);
		btn.setWidth(bGameWidth);
	    btn.setHeight(bGameHeight);
		btn.setX(img.getX() + 16 * ss);
		btn.setY(img.getY() + 20 * ss);

		btn.addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
            	str = e.getTarget().getName();
            	PlaySound(sndMenuSelect);
            	if (android) { functions.ShowAdsInter(); };
            	// scoreLevel already counts toward score through RemoveStackRow, so only the
            	// multiplied copy is added here.
            	scoreLevel *= 3;
            	score += scoreLevel;
            	CloseSplash();
            }
        });
		grpSplash.addActor(btn);

		// Small ad badge drawn over the extra button.
		imgAdBut = new Image(texAd);
		imgAdBut.setWidth(24 * ss);
		imgAdBut.setHeight(18 * ss);
		imgAdBut.setX(btn.getX() + 3 * ss);
		imgAdBut.setY(btn.getY() + 3 * ss);
		grpSplash.addActor(imgAdBut);
		
		if (result.equals("win")) { str = "WELL DONE!"; }
		if (result.equals("lose")) { str = "GAME OVER!"; }
		lbl = new Label(str, styleBig);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + img.getHeight() - lbl.getHeight() * 2);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		lbl = new Label(score + "", styleBig);
		lbl.setX(img.getX() + (img.getWidth() - lbl.getWidth()) / 2);
		lbl.setY(img.getY() + img.getHeight() - lbl.getHeight() * 3.5f);
		lbl.setTouchable(Touchable.disabled);
		grpSplash.addActor(lbl);
		
		// Tells the platform handler to show the banner while the splash is up; CloseSplash passes
		// false again.
		if (android) { functions.ShowAds(true); }
	}
	
	/**
	 * A win advances the level, and past maxLevel it wraps to 1 and opens the scores screen. A
	 * loss saves the score table before resetting. Either way the new level and score are saved.
	 */
	public void CloseSplash() {
		// Clearing both flags lets DrawScreenGame and CheckControls run again once the next screen
		// is built.
		paused = false;
		splash = false;
		grpSplash.clear();
		if (gameResult == "win") {
			if (level < maxLevel) {
				level++;
			} else {
				level = 1;
				status = "scores";
			}
		}
		if (gameResult == "lose") {
			// SaveScores records the current level and countRows, so it must run before both are
			// reset.
			SaveScores();
			level = 1;
			countRows = 0;
		}
		SaveInfo();
		if (android) { functions.ShowAds(false); }
		// With status still "game", this rebuilds a fresh stack for the new level; after the wrap
		// past maxLevel, it opens the scores screen instead.
		InitScreen();
	}
	
	/**
	 * Works each row like a conveyor: every brick after the first slides left by its speed, the
	 * first brick shrinks while keeping its x, and the last grows while its right edge stays
	 * fixed. At ss = 1 a 64-pixel brick is used up and recycled every 32 frames, because the
	 * motion is counted per frame, not per second.
	 */
	public void DrawStack() {
		for (int j = masStacks.size - 1; j >= 0; j--) {
			masStack = masStacks.get(j);
			for (int i = masStack.size - 1; i >= 0; i--) {
				obj = masStack.get(i);
				// Iterating from the end means index 0 is handled last, so moving it to the back
				// of the row cannot disturb the elements this loop has yet to visit.
				if (i > 0) {
					obj.x -= obj.speed;
				}
				if (i == 0) {
					if (obj.width > obj.speed) {
						obj.width -= obj.speed;
					} else {
						obj.width = 0;
						// Places the recycled brick in the last slot with zero width, then
						// UpdateStack2 snaps the whole row back into alignment.
						obj.x = xStart + (numStackX + i - 1) * brickW;
						masStack.add(obj);
						masStack.removeIndex(i);
						UpdateStack2(masStack);
					}
				}
				// The last brick grows back to full width, taking up the space the first brick
				// gives up.
				if (i == numStackX - 1) {
					if (obj.width < brickW) {
						obj.width += obj.speed;
					}
				}
				
				obj.img.setWidth(obj.width);
				obj.img.setX(obj.x);
	            obj.img.setY(obj.y);
			}
		}
	}
	
	/**
	 * Falling speed grows by about 11% per frame (speed divided by 0.9), and rising speed shrinks
	 * by 10% per frame. After a bounce at 4ss with ss = 1, the ball rises for about 25 frames,
	 * until the speed drops below 0.3, then falls again starting at 1·ss.
	 */
	public void DrawBall() {
		if (objBall.move) {
			objBall.y += (objBall.dy * objBall.speed);
			if (objBall.dy == -1) {
				objBall.speed /= 0.9f;
				if (objBall.speed < 0.3f) {
					objBall.dy = -1;
					objBall.speed = 1.0f * ss;
				}
			}
			if (objBall.dy == 1) {
				objBall.speed *= 0.9f;
				if (objBall.speed < 0.3f) {
					objBall.dy = -1;
					objBall.speed = 1.0f * ss;
				}
			}
			objBall.img.setY(objBall.y);
		}
		// Once every row is gone, the ball stops and the win splash opens at once, without
		// EndGame's delay.
		if (masStacks.size > 0) {
			CheckHitStack();
		} else {
			objBall.move = false;
			ShowSplash("win");
		}
	}
	
	/**
	 * Tests the ball only against the top row. A brick counts as hit when it is within one ball
	 * width horizontally and the ball is less than its height plus one frame's travel above the
	 * brick. Without touch the ball bounces; with touch it smashes the row, and colour 7 costs an
	 * extra-ball charge or ends the run.
	 */
	public void CheckHitStack() {
		masStack = masStacks.get(0);
		for (int i = 0; i < masStack.size; i++ ) {
			obj = masStack.get(i);
			if (Math.abs(obj.x - objBall.x) < objBall.width) {
				if (objBall.y - obj.y < (objBall.height + objBall.speed)) {
					// With touch held, dy stays -1, so the ball keeps falling into the next row
					// instead of bouncing.
					if (!touch) { objBall.dy = 1 ;}
					if (obj.state > 0) { obj.state--; }
					// The brick reacts only when state is 0, so a positive state absorbs that many
					// hits first.
					if (obj.state == 0) {
						objBall.y += brickH / 2;
						objBall.speed = 4 * ss;
						// The ball is lifted half a brick and given speed 4ss before the row goes,
						// so it does not count as touching the next row in the same position.
						if (touch) {
							if (obj.color < 7) {
								if (masStacks.size > 0) {
									RemoveStackRow();
									PlaySound(sndMenuSelect);
								}
								SetCamPos();
							} else {
								// An extra-ball charge lets a black row be smashed like a normal
								// one; the charge label is hidden when the count reaches zero.
								if (isBallExtra) {
									ballExtra--;
									RemoveStackRow();
									lblBallExtra.setText(ballExtra + "");
									if (ballExtra == 0) {
										isBallExtra = false;
										lblBallExtra.setVisible(false);
									}
									PlaySound(sndHitMetal);
								}
								else {
									ShowSplash("lose");
								}
							}
							Vibrate();
						} else {
							PlaySound(sndMenuSelect);
							Vibrate();
						}
					}
				}
			}
		}
	}

	/**
	 * Adds level × 10 points per row, for example 30 at level 3. It works on the masStack field,
	 * so the caller must already have pointed it at masStacks.get(0), as CheckHitStack does.
	 */
	public void RemoveStackRow() {
		score += (level * 10);
		scoreLevel += (level * 10);
		countRows++;
		// Each brick is split into fragments before its image leaves the game group, so the
		// fragments copy its position, size and colour.
		for (int i = masStack.size - 1; i >= 0; i--) {
			obj = masStack.get(i);
			SplitObject(obj);
			grpGame.removeActor(obj.img);
			masStack.removeIndex(i);
		}
		// The removed row was index 0, so the next row becomes the target; stackLeft feeds the HUD
		// "Rows:" label.
		masStacks.removeIndex(0);
		stackLeft = masStacks.size;
	}
	
	/**
	 * Breaks a brick into 16 × 8 = 128 fragments laid out over its area from the top down. Each
	 * fragment takes a 4 × 8 pixel cell of the brick sheet, offset inside the brick's colour
	 * column, and starts at speed 8ss in a random direction.
	 */
	public void SplitObject(GameObject brick) {
		int colPart = 16;
		int rowPart = 8;
		for (int k = 0; k < rowPart; k++) {
			for (int l = 0; l < colPart; l++) {					
				GameObject objPart = new GameObject();
				objPart.width = brick.width / colPart;
				objPart.height = brick.height / rowPart;
				objPart.texW = 4;
				objPart.texH = 8;
				objPart.x = brick.x + l * objPart.width;
				objPart.y = brick.y + brick.height - k * objPart.height;
				objPart.sx = objPart.x;
				objPart.sy = objPart.y;
				objPart.angle = (float)(Math.random() * 360);
				objPart.speed = 8 * ss;
				objPart.grav = 1 * ss;
				objPart.dist = 0f;
				objPart.alpha = 1f;
				// The texture offsets advance 4 pixels per column and 8 per row, matching texW and
				// texH.
				AddRegion(grpGame, objPart, texBrick, brick.color * 128 + (int)objPart.texW * l, brick.type * 64 + (int)objPart.texH * k, (int)objPart.texW, (int)objPart.texH); 
				masParts.add(objPart);
			}
		}
	}
	
	/**
	 * Moves each fragment along its angle from its start point. Alpha falls by 0.1 per frame, so a
	 * fragment lasts about ten frames and travels roughly 8 × (1 - 0.99^10) / 0.01 ≈ 76 pixels at
	 * ss = 1.
	 */
	public void DrawParts() {
		for (int i = masParts.size - 1; i >= 0; i--) {
			obj = masParts.get(i);
			obj.dist += obj.speed;
			obj.speed *= 0.99f;	//decay
			obj.alpha -= 0.1;	//fade
			// y subtracts the sine, so angles between 0 and 180 degrees send fragments downward in
			// stage coordinates.
			obj.x = (float)(obj.sx + obj.dist * Math.cos(obj.angle * Math.PI / 180)); 
			obj.y = (float)(obj.sy - obj.dist * Math.sin(obj.angle * Math.PI / 180)); 
			obj.img.setX(obj.x);
            obj.img.setY(obj.y);
			obj.img.setColor(1f, 1f, 1f, obj.alpha);
            
            // Removing while iterating backward keeps the indices still to be visited valid.
            if (obj.alpha <= 0) {
				grpGame.removeActor(obj.img); //when full gone, you can remove it
				masParts.removeIndex(i);
			}
		}
	}
	
	/**
	 * Draws every effect that is still running into the batch that render has already begun, and
	 * drops finished ones; the backward loop keeps removal safe.
	 */
	public void DrawPar() {
		for (int i = masPar.size - 1; i >= 0; i--) {
			parEffect = masPar.get(i);
			if (!parEffect.isComplete()) {
				parEffect.draw(batch, dt);
			} else {
				masPar.removeIndex(i);
			}
		}
	}
	
	/**
	 * Every sound in the game goes through this gate, so the sound toggle takes effect on the next
	 * play.
	 */
	public void PlaySound(Sound snd) {
		if (isSound) { snd.play(); }
	}

	/**
	 * Vibration needs both the setting and a device vibrator; Vibrate pulses for 50 ms and
	 * VibrateLong for 100 ms.
	 */
	public void Vibrate() {
	    if (isVibrate && input.isPeripheralAvailable(Input.Peripheral.Vibrator)) { input.vibrate(50); }
	}

	public void VibrateLong() {
	    if (isVibrate && input.isPeripheralAvailable(Input.Peripheral.Vibrator)) { input.vibrate(100); }
	}
	
	public void VibrateEnd() {
	    if (isVibrate && input.isPeripheralAvailable(Input.Peripheral.Vibrator)) {
	    	input.vibrate(new long[] {0, 50, 200, 100, 200, 150} , -1 );
	    }
	}
	
	/**
	 * Touches go to both the UI and game stages, because the menu buttons live in the game stage's
	 * group; the background stage never receives input.
	 */
	public boolean touchDown(int x, int y, int pointer, int button) {
		//send info for table UI
		stage.touchDown(x, y, pointer, button);
		stageGame.touchDown(x, y, pointer, button);
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		stage.touchUp(x, y, pointer, button);
		stageGame.touchUp(x, y, pointer, button);
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		stageGame.touchDragged(x, y, pointer);
		return false;
	}

	/**
	 * Only the batch projection follows the new window size, so particle effects keep drawing in
	 * window pixels.
	 */
	public void resize(int width, int height) {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	public boolean scrolled(int amount) { return false; }
	public boolean scrolled(float amountX, float amountY) { return false; }

	/**
	 * Back closes the topmost overlay first, then returns to the menu from any other screen, and
	 * leaves the app only from the menu; setCatchBackKey in create routes the key here.
	 */
	public boolean keyDown(int key) {
		//system button
		if (key == Input.Keys.BACK) {
			if (grpSettings.isVisible()) {
				grpSettings.setVisible(false); 
			}
			else if (grpShop.isVisible()) {
				grpShop.setVisible(false); 
			}
			else if (!status.equals("menu")) {
				ExitToMenu();
			}
			else {
				System.exit(0);
			}
		}
		return false;
	}

	public boolean keyTyped(char character) { return false; }
	public boolean keyUp(int keycode) { return false; }
	public boolean mouseMoved(int screenX, int screenY) { return false; }
	public void pause() {}
	public void resume() {}

}
