/*
 * Drives the SHOW_KEYBOARD message through NativeBindings.SendJavaMessage and checks the dialog
 * the activity opens. open() sends the message, lets the main looper run and returns
 * activity.mInputDialog. find() and in() search the dialog's window for a widget. The EngineOutput
 * rule records what the dialog sends back, so each test acts on the widget and compares the last
 * recorded line.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text-input dialog that SHOW_KEYBOARD opens. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardDialogTest {
	/**
	 * Mode, flag and return-type values as the message carries them. Only the values these tests
	 * use are named.
	 */
	private static final int MODE_NUMERIC = 2, MODE_SINGLE_LINE = 6;
	private static final int FLAG_PASSWORD = 0, FLAG_SENSITIVE = 1, FLAG_CAPS_WORD = 2;
	private static final int RETURN_DONE = 1, RETURN_GO = 4;

	@Rule
	public final EngineOutput engine = new EngineOutput();
	/**
	 * Built, started and resumed once per test, since JUnit makes a new instance for each test.
	 * open() reads mInputDialog from this activity, so the activity must exist before any message
	 * is sent.
	 */
	private final HorqueActivity activity = Robolectric.buildActivity(HorqueActivity.class).setup().get();

	/** Opens the dialog as the engine does: hint, text, input mode, input flag, return type, max length, digits only. */
	private EMEditBoxDialog open(String text, int mode, int flag, int returnType, int maxLength, boolean digits) {
		// The argument order must match what the receiver unpacks: hint, text, mode, flag, return
		// type, max length, digits.
		NativeBindings.SendJavaMessage("SHOW_KEYBOARD", new Object[] {"Name", text, mode, flag, returnType, maxLength, digits});
		// Runs main-looper work that falls due within 300 ms of fake time. A dialog shown from a
		// posted or delayed task is therefore open before the assert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(activity.mInputDialog.isShowing());
		return activity.mInputDialog;
	}

	/**
	 * Depth-first search in tree order that returns the first view of the type, or null. For a
	 * view that is not a ViewGroup, the loop condition fails at once.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static <T extends View> T in(EMEditBoxDialog dialog, Class<T> type) {
		// Starting at the decor view covers every view in the dialog's window, not only its
		// content.
		return find(dialog.getWindow().getDecorView(), type);
	}

	private String lastLine() {
		List<String> lines = engine.lines();
		// Throws IndexOutOfBoundsException if nothing has been recorded yet.
		return lines.get(lines.size() - 1);
	}

	@Test
	public void completedSendsTheTypedText() {
		EMEditBoxDialog dialog = open("Bob", MODE_SINGLE_LINE, FLAG_CAPS_WORD, RETURN_DONE, 20, false);
		EditText edit = in(dialog, EditText.class);
		assertEquals("Name", edit.getHint().toString());
		// Replaces the initial "Bob", so the message proves that the current text is sent and not
		// the opening text.
		edit.setText("Alice");
		// Clicks the first Button in tree order.
		in(dialog, Button.class).performClick();
		assertEquals("SendNativeMessage KEYBOARD_COMPLETED [Alice]", lastLine());
		assertFalse(dialog.isShowing());
		// Completing both dismisses the dialog and clears the activity's reference to it.
		assertNull(activity.mInputDialog);
	}

	@Test
	public void editorActionCompletes() {
		EMEditBoxDialog dialog = open("Bob", MODE_SINGLE_LINE, FLAG_CAPS_WORD, RETURN_GO, 20, false);
		EditText edit = in(dialog, EditText.class);
		// Masking with IME_MASK_ACTION isolates the action bits from any other IME flags.
		// RETURN_GO must map to IME_ACTION_GO.
		assertEquals(EditorInfo.IME_ACTION_GO, edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
		edit.onEditorAction(EditorInfo.IME_ACTION_GO);
		// The text is never edited here, so the initial "Bob" is what gets sent.
		assertEquals("SendNativeMessage KEYBOARD_COMPLETED [Bob]", lastLine());
		assertNull(activity.mInputDialog);
	}

	@Test
	public void backCancels() {
		EMEditBoxDialog dialog = open("Bob", MODE_SINGLE_LINE, FLAG_CAPS_WORD, RETURN_DONE, 20, false);
		EditText edit = in(dialog, EditText.class);
		// Back is handled before the IME sees it. The true result means the key was consumed.
		assertTrue(edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// A cancel carries an empty argument list and none of the typed text.
		assertEquals("SendNativeMessage KEYBOARD_CANCELED []", lastLine());
		assertFalse(dialog.isShowing());
		assertNull(activity.mInputDialog);
	}

	@Test
	public void filtersAndLengthLimit() {
		EMEditBoxDialog dialog = open("", MODE_SINGLE_LINE, FLAG_SENSITIVE, RETURN_DONE, 5, false);
		EditText edit = in(dialog, EditText.class);
		edit.setText("ab");
		// The refused value doubles as the assert message, so a failure names the input that got
		// through. "x\ny" shows that a chunk holding one refused character is dropped whole, x and
		// y included.
		for (String refused : new String[] {"\\", "\"", "\u2022", "\u00a5", "\u00a3", "\u20ac", "\r", "\n", "x\ny"}) {
			edit.getText().append(refused);
			assertEquals(refused, "ab", edit.getText().toString());
		}
		edit.getText().append("cdefgh");
		// With a maximum of 5 and "ab" already present, only 3 of the 6 appended characters are
		// kept: "abcde".
		assertEquals("abcde", edit.getText().toString());
	}

	@Test
	public void inputModesAndFlagsMakeTheInputType() {
		// Each call opens a new dialog, and the EditText is read from the dialog that call
		// returned.
		EditText password = in(open("", MODE_SINGLE_LINE, FLAG_PASSWORD, RETURN_DONE, 9, false), EditText.class);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

		EditText capsWord = in(open("", MODE_SINGLE_LINE, FLAG_CAPS_WORD, RETURN_DONE, 9, false), EditText.class);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, capsWord.getInputType());

		// Only the key listener is checked for the digits case; its input type is not asserted.
		EditText digits = in(open("", MODE_NUMERIC, FLAG_SENSITIVE, RETURN_DONE, 9, true), EditText.class);
		assertTrue(digits.getKeyListener() instanceof DigitsKeyListener);
	}
}
