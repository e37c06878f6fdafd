/* Stand-in for the native game library (libgame.so: the cocos2d-x engine and the game), which is
 * not rebuilt here. It is empty: it only lets TestCCandroid's System.loadLibrary("game") succeed. */
