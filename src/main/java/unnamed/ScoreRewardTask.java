/*
 * Unlocks score achievements on a background thread. The checks are independent and cumulative, so
 * a score unlocks the id for every threshold it reaches. A score of 500 unlocks 1838 through 1841,
 * and anything under 60 unlocks none.
 */
package unnamed;

final class ScoreRewardTask implements Runnable {
    private final int score;

    ScoreRewardTask(int score) {
        this.score = score;
    }

    public final void run() {
        if (this.score >= 60) {
            GameMain.unlockAchievement("1838");
        }
        if (this.score >= 120) {
            GameMain.unlockAchievement("1839");
        }
        if (this.score >= 240) {
            GameMain.unlockAchievement("1840");
        }
        if (this.score >= 500) {
            GameMain.unlockAchievement("1841");
        }
        if (this.score >= 780) {
            GameMain.unlockAchievement("1842");
        }
        if (this.score >= 1240) {
            GameMain.unlockAchievement("1843");
        }
        if (this.score >= 2120) {
            GameMain.unlockAchievement("1844");
        }
        if (this.score >= 4200) {
            GameMain.unlockAchievement("1845");
        }
        if (this.score >= 6000) {
            GameMain.unlockAchievement("1846");
        }
        // A score of 10000 or more reaches all ten thresholds.
        if (this.score >= 10000) {
            GameMain.unlockAchievement("1847");
        }
    }
}
