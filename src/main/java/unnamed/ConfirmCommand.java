package unnamed;

final class ConfirmCommand extends Prompt {
	ConfirmCommand(AiScreen screen) {
		this.owner = screen;
	}

	/**
	 * Only result 1 ignores the selected request, and ignore also reloads the owning page.
	 */
	public final void onResult() {
		if (result == 1)
			AiScreen.ignore(this.owner, AiScreen.selectedRequest);
	}

	private AiScreen owner;
}
