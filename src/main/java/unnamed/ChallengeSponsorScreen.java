package unnamed;

/**
 * The challenges page, also shown as scene 32 after a player was chosen on the leaderboard: then
 * a challenge against opponentId is sponsored, the list loaded again and the server's answer shown.
 */
final class ChallengeSponsorScreen extends ChallengeScreen {
	public static String opponentId;

	ChallengeSponsorScreen() {
		if (opponentId != null) {
			Challenger result = GameMain.sponsorChallenge(GameMain.loginInfo.score, "0", opponentId);
			// Cleared at once, so opening the screen again does not sponsor a second time.
			opponentId = null;
			if (result != null) {
				this.reload();
				// Status "0" means the challenge went out. Any other status shows the server's
				// message.
				GameMain.showMessage("0".equals(result.status) ? "挑战已发出" : result.message);
			}
		}
	}
}
