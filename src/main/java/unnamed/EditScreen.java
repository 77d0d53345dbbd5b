/*
 * Builds and shows a text-entry screen whose shape depends on a numeric mode. setMode either
 * prepares a lazily created TextBox or fills a lazily created Form holding one TextField, then
 * makes that screen current through the game's Display or through MyMidlet. The screens and
 * commands are created once and reused, so each setMode call clears the text and re-adds commands
 * before showing. On OK, commandAction first restores the game canvas and then passes this
 * instance and the stored mode to the ModeListener, which can read the entry through the public
 * getters; Cancel restores the canvas without notifying anyone.
 */
package unnamed;

import engine.base.MyMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class EditScreen
implements CommandListener, ItemCommandListener {
    /**
     * Notified only after an OK confirmation; if left null, OK just returns to the canvas.
     */
    public ModeListener listener;
    /**
     * Mode given to the last setMode call, reported back to the listener so it can tell which
     * input was confirmed.
     */
    private byte mode;
    private Command backCommand = new Command("\u8fd4\u56de", Command.BACK, 0);
    private Command okCommand = new Command("\u786e\u5b9a", Command.OK, 0);
    private Command cancelCommand = new Command("\u53d6\u6d88", Command.CANCEL, 0);
    private Form form;
    private TextBox textBox;
    private TextField textField;
    private Alert alert;
    /**
     * Shared by all instances and read whenever a text-box mode opens; setMode never clears it, so
     * a value set once prefills every later text-box mode.
     */
    public static String pendingText = null;

    private Form getForm() {
        if (this.form == null) {
            this.form = new Form(null);
            this.form.setCommandListener(this);
        }
        return this.form;
    }

    public final TextBox getTextBox() {
        if (this.textBox == null) {
            // Created with a capacity of 100, but setMode narrows it to 50 each time a text-box
            // mode opens.
            this.textBox = new TextBox(null, null, 100, TextField.ANY);
            this.textBox.setCommandListener(this);
        }
        return this.textBox;
    }

    public final TextField getTextField() {
        if (this.textField == null) {
            // Limited to 16 characters, a limit that showInputForm sets again each time.
            this.textField = new TextField(null, null, 16, TextField.ANY);
        }
        return this.textField;
    }

    private Alert getAlert() {
        if (this.alert == null) {
            this.alert = new Alert(null);
        }
        return this.alert;
    }

    /**
     * Modes 9, 11, 13 and 14 use the text box, which holds up to 50 characters and is prefilled
     * from pendingText. Modes 10 and 12 use a numeric field, and 1 to 6 use a free-text field. Any
     * other mode configures nothing, and the second switch then shows the form as it was last
     * left.
     */
    public final void setMode(byte newMode) {
        this.mode = newMode;
        switch (newMode) {
            case 9:
            case 11:
            case 13: 
            case 14: {
                String title = "\u4fe1\u606f\u7f16\u8f91";
                TextBox textBox = this.getTextBox();
                textBox.setString("");
                textBox.removeCommand(this.okCommand);
                textBox.removeCommand(this.backCommand);
                this.textBox.setString("");
                this.textBox.setTitle(title);
                this.textBox.setMaxSize(50);
                if (pendingText != null) {
                    this.textBox.setString(pendingText);
                }
                this.textBox.addCommand(this.okCommand);
                this.textBox.addCommand(this.cancelCommand);
                break;
            }
            case 12: {
                this.showInputForm(null, TextField.NUMERIC);
                break;
            }
            case 10: {
                this.showInputForm(null, TextField.NUMERIC);
                break;
            }
            case 6: 
            case 5: 
            case 4: {
                this.showInputForm(null, TextField.ANY);
                break;
            }
            case 3: {
                this.showInputForm(null, TextField.ANY);
                break;
            }
            case 2: {
                this.showInputForm(null, TextField.ANY);
                break;
            }
            case 1: {
                this.showInputForm(null, TextField.ANY);
                break;
            }
            default: {
                break;
            }
        }
        // This switch only picks which screen to show: the text-box modes return early, and every
        // other mode falls through to the form.
        switch (this.mode) {
            case 9:
            case 11: 
            case 13: 
            case 14: {
                // When launched from the game, the display of GameMain's midlet is set directly;
                // otherwise MyMidlet performs the switch.
                if (GameMain.launchedFromGame) {
                    Display.getDisplay(GameMain.midlet).setCurrent(this.getTextBox());
                    return;
                }
                MyMidlet.instance.showScreen(this.getTextBox());
                return;
            }
        }
        if (GameMain.launchedFromGame) {
            Display.getDisplay(GameMain.midlet).setCurrent(this.getForm());
            return;
        }
        MyMidlet.instance.showScreen(this.getForm());
    }

    /**
     * Rebuilds the single-field form. It clears all items, resets the field to empty with a
     * 16-character limit and applies the constraints, then re-adds OK and Cancel and appends the
     * field.
     */
    private void showInputForm(String label, int constraints) {
        this.getForm().deleteAll();
        this.form.removeCommand(this.okCommand);
        this.form.removeCommand(this.backCommand);
        this.getTextField().setMaxSize(16);
        this.getTextField().setString("");
        // An exception from setConstraints is caught, so the form is still populated and shown.
        try {
            this.getTextField().setConstraints(constraints);
        }
        catch (Exception exception) {}
        this.form.addCommand(this.okCommand);
        this.form.addCommand(this.cancelCommand);
        this.form.append(this.textField);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            // The text field is read whenever it has ever been created, otherwise the text box; a
            // null string ends the handler without leaving the screen.
            String text = this.textField != null ? this.textField.getString() : this.textBox.getString();
            if (text == null) return;
            if (text.length() < 0) {
                String message = "\u957f\u5ea6\u8f93\u5165\u8fc7\u77ed\uff0c\u6b63\u786e\u8f93\u5165\u4e3a5-12\u4f4d\u4e4b\u95f4!";
                String caption = "\u9519\u8bef";
                this.getAlert().setTitle(caption);
                this.getAlert().setString(message);
                this.getAlert().setTimeout(2000);
                this.getAlert().setType(AlertType.INFO);
                if (GameMain.launchedFromGame) {
                    Display.getDisplay(GameMain.midlet).setCurrent(this.alert, this.form);
                } else {
                    MyMidlet.instance.display.setCurrent(this.alert, this.form);
                }
                text = null;
            }
            if (text == null) return;
            // The canvas is put back before the listener runs, in full-screen mode when launched
            // from the game, so the listener sees the canvas as current.
            if (GameMain.launchedFromGame) {
                Display.getDisplay(GameMain.midlet).setCurrent(GameMain.gameCanvas);
                GameMain.gameCanvas.setFullScreenMode(true);
            } else {
                MyMidlet.instance.showCanvas();
            }
            if (this.listener == null) return;
            // report the confirmed input together with the mode it was opened in
            this.listener.handleInput(this, this.mode);
            return;
        }
        // Only Cancel is handled past this point; any other command is ignored.
        if (command != this.cancelCommand) {
            return;
        }
        if (GameMain.launchedFromGame) {
            Display.getDisplay(GameMain.midlet).setCurrent(GameMain.gameCanvas);
            GameMain.gameCanvas.setFullScreenMode(true);
            return;
        }
        MyMidlet.instance.showCanvas();
    }

    /**
     * Appends the item's label to the end of the text box, since size() is the position just after
     * the last character.
     */
    public final void commandAction(Command command, Item item) {
        this.getTextBox().insert(item.getLabel(), this.getTextBox().size());
    }
}
