/*
 * Collects a player name before a challenge game starts, with the field prefilled from the name
 * stored under PLAYER_NAME in GamePreferences. The Play button and the Enter key both lead to
 * submitName. It refuses an empty field, writes the name to the current GameManager session and
 * back to preferences, tells the listener and dismisses. Back, from the button or the system key,
 * calls onCancel and dismisses only when a listener is set. show, hide and dismiss forward to the
 * listener after the base call, so both hide and dismiss report onHidden.
 */
package digital.radon.videogamesquiz.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import digital.radon.gamesdk.ui.BaseDialog;
import digital.radon.gamesdk.helpers.ViewHelper;
import digital.radon.gamesdk.helpers.ViewVisibilityHelper;
import digital.radon.gamesdk.settings.GamePreferences;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.managers.GameManager;

public class ChallengeBeginDialog extends BaseDialog implements View.OnClickListener {

	public interface ChallengeBeginListener {
		public void onCancel();

		public void onNameEntered(String name);

		public void onShown();

		public void onHidden();
	}

	private ChallengeBeginListener listener;
	private EditText nameField;
	private Context context;

	@Override
	public void show() {
		super.show();

		if (listener != null)
			listener.onShown();
	}

	@Override
	public void hide() {
		super.hide();

		if (listener != null)
			listener.onHidden();
	}

	@Override
	public void dismiss() {
		super.dismiss();

		if (listener != null)
			listener.onHidden();
	}

	@Override
	public void onBackPressed() {
		
		if (listener != null) {
			listener.onCancel();
			dismiss();
		}
	}

	public ChallengeBeginDialog(Context context, ChallengeBeginListener listener) {
		super(context);
		this.setup(context, listener);
	}

	private void setup(Context context, ChallengeBeginListener listener) {
		this.listener = listener;
		this.context = context;
		// Touching outside cannot close the dialog, so closing goes through onBackPressed, the
		// Back button or a successful submit, which are the paths that notify the listener.
		this.setCancelable(false);
		String playerName = GamePreferences.getInstance().getString("PLAYER_NAME", "");

		// The layout must be set before the click listeners and findViewById below, because they
		// look up views inside it.
		this.setContentView(R.layout.dialog_challenge_begin);
		ViewHelper.setClickListener(this, R.id.btnBack, this);
		ViewHelper.setClickListener(this, R.id.btnPlay, this);
		nameField = (EditText) findViewById(R.id.txtPlayerName);
		nameField.setImeActionLabel("PLAY", KeyEvent.KEYCODE_ENTER);
		nameField.setOnKeyListener( new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter submits the name once the key is released
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if(event.getAction() == KeyEvent.ACTION_UP){
						submitName();
					}
					// Both the down and up Enter events are consumed, so the field never handles
					// Enter itself. Only the up event submits, which keeps it to one submit per
					// press.
					handled = true;
				}
				return handled;
			}
		});
		ViewVisibilityHelper.setText(this, R.id.txtPlayerName, playerName);
	}
	
	public void submitName() {
		// Only a truly empty field is refused; the text is not trimmed, so a single space passes
		// as a name. With no listener, a non-empty name is neither stored nor submitted and the
		// dialog stays open.
		if (nameField.getText().toString().isEmpty()) {
			Toast.makeText(context, "Please enter a player name to play",
					Toast.LENGTH_SHORT).show();
		} else if (listener != null) {
			// The session gets the upper-cased name, while preferences and the listener get it as
			// typed: entering "Sam" puts "SAM" in the session and "Sam" under PLAYER_NAME.
			GameManager.getInstance().getSession().playerName = nameField.getText().toString()
					.toUpperCase();
			GamePreferences.getInstance().putString("PLAYER_NAME",
					nameField.getText().toString());
			listener.onNameEntered(nameField.getText().toString());
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			if (listener != null) {
				listener.onCancel();
				dismiss();
			}
			break;
		case R.id.btnPlay:
			submitName();
			break;
		}
	}

}
