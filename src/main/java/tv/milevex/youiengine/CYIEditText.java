/*
 * Provides the single-line Android text field that mirrors a native text-edit view. Keyboard
 * setup, key presses, text changes and cursor moves go to native code through JNI, with text and
 * selection reports run on the engine main thread. Native code pushes text and cursor back through
 * setCurrentText and setSelectionFromNative. The mIgnore flags stop those programmatic changes
 * from being echoed back to native as user edits. The last reported cursor end is cached to drop
 * duplicate selection reports.
 */
package tv.milevex.youiengine;

import android.os.Build;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.nio.CharBuffer;

public class CYIEditText extends EditText implements IYIFocusHandler {
    private static final String LOG_TAG = "CYIEditText";

    public native boolean nativeBackKeyPressedPreIME();
    public native int nativeGetActionType();
    public native int nativeGetAndroidInputType();
    public native void nativeOnKeyEvent(int androidKeyCode, int androidMetaState, int androidKeyAction,
                                        boolean isShiftPressed, boolean isAltPressed,
                                        boolean isCtrlPressed, boolean isMetaPressed);
    public native void nativeOnSelectionChanged(int selectionIndex);
    public native void nativeOnTextChanged(String newCharSequence, int newCursorPosition);
    public native CYIKeyboardSynchronizationData nativeSynchronizeKeyboard();

    /**
     * Integer.MAX_VALUE means no limit until keyboard sync supplies a count; truncation in
     * onTextChanged also needs the value to be above zero.
     */
    int mMaxCharacters = Integer.MAX_VALUE;
    /**
     * Holds only the IME action chosen in onCreateInputConnection, without the no-fullscreen flag,
     * so onKeyPreIme can replay it when a hardware Enter is pressed.
     */
    int mActionType = EditorInfo.IME_ACTION_DONE;
    /**
     * Last cursor end sent to native; used both to skip repeated selection reports and as the
     * cursor passed with each text change.
     */
    int mPreviousSelectionEnd;
    /**
     * Set from outside through setIgnoreUpdates and silences text-change reports only; the next
     * two flags are raised only inside setCurrentText.
     */
    boolean mIgnoreUpdates = false;
    boolean mIgnoreSelectionUpdates = false;
    boolean mIgnoreTextUpdates = false;

    CYIEngineViewHolder mEngineViewHolder;

    public CYIEditText(final CYIActivity activity, final CYIEngineViewHolder owner) {
        super(activity);
        mEngineViewHolder = owner;
        this.setSingleLine(true);
    }

    /**
     * Maps key down to 0, key up to 1 and any other action to 3. The meta-state argument carries
     * the Unicode character the key yields under its current meta state.
     */
    private void SendFocusKeyEvent(int keyCode, final KeyEvent keyEvent){
        // Translate the key event into a java key event
        final int androidKeyCode = keyCode;
        final int androidMetaState = keyEvent.getUnicodeChar(keyEvent.getMetaState());
        final boolean isShiftPressed = keyEvent.isShiftPressed();
        final boolean isCtrlPressed = keyEvent.isCtrlPressed();
        final boolean isAltPressed = keyEvent.isAltPressed();
        final boolean isMetaPressed = keyEvent.isMetaPressed();
        int androidKeyAction;

        // Translate the key event into a java key motion action
        switch (keyEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
                androidKeyAction = 0;
                break;
            case KeyEvent.ACTION_UP:
                androidKeyAction = 1;
                break;
            default:
                androidKeyAction = 3;
                break;
        }
        nativeOnKeyEvent(androidKeyCode, androidMetaState, androidKeyAction, isShiftPressed, isAltPressed, isCtrlPressed, isMetaPressed);
    }

    /**
     * True only when every bit of the mask is set; for example a type of 0x2002 matches
     * TYPE_CLASS_NUMBER (2).
     */
    private boolean isOfInputType(int inputType) {
        int type = getInputType();
        return (type & inputType) == inputType;
    }

    public int getMaxCharacters() { return mMaxCharacters; }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // The connection is created before the input type is replaced by the native one, and the
        // initial caps mode is then computed for that native type.
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        editorInfo.inputType = nativeGetAndroidInputType();
        editorInfo.initialCapsMode = connection.getCursorCapsMode(editorInfo.inputType);
        int type = nativeGetActionType();

        // Native action codes map 3 to Next, 1 to Go, 2 to Search and 4 or 0 to Done; any other
        // value leaves the options the superclass set.
        if (type == 3) {
            editorInfo.imeOptions = EditorInfo.IME_ACTION_NEXT;
        } else if (type == 1) {
            editorInfo.imeOptions = EditorInfo.IME_ACTION_GO;
        } else if (type == 2) {
            editorInfo.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        } else if (type == 4 || type == 0) {
            editorInfo.imeOptions = EditorInfo.IME_ACTION_DONE;
        }

        mActionType = editorInfo.imeOptions;
        // Keep the keyboard from taking over the whole screen.
        editorInfo.imeOptions = editorInfo.imeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN;

        // With sync data, the cursor starts as a collapsed selection at the native position; with
        // null, the defaults above stay.
        CYIKeyboardSynchronizationData data = nativeSynchronizeKeyboard();
        if (data != null) {
            setMaxCharacters(data.m_maxCharacterCount);
            editorInfo.initialSelStart = data.m_currentCursorPosition;
            editorInfo.initialSelEnd = data.m_currentCursorPosition;
            editorInfo.hintText = CharBuffer.wrap(data.m_placeholderText);
            editorInfo.label = data.m_title;
        }

        return connection;
    }

    /**
     * Does not call the superclass. Done, Go and Search become a synthetic Enter sent to the
     * holder's key handler, Next becomes a Ctrl+Tab key-down, and Previous becomes Ctrl+Shift+Tab.
     * Other codes are ignored.
     */
    @Override
    public void onEditorAction(int actionCode) {
         if (actionCode == EditorInfo.IME_ACTION_DONE
            || actionCode == EditorInfo.IME_ACTION_GO
            || actionCode == EditorInfo.IME_ACTION_SEARCH) {
            mEngineViewHolder.onKey(mEngineViewHolder.getView(), KeyEvent.KEYCODE_ENTER,
                    new KeyEvent(0, KeyEvent.KEYCODE_ENTER));
            // On Fire TV, also move focus on to the next view.
            if (CYIDeviceTypeBridge.isDeviceTV() && CYIDeviceTypeBridge.isFireTV()) {
                mEngineViewHolder.onKey(mEngineViewHolder.getView(), KeyEvent.KEYCODE_TAB, new KeyEvent(
                        0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0, KeyEvent.META_CTRL_ON));
            }
        } else if (actionCode == EditorInfo.IME_ACTION_PREVIOUS) {
            mEngineViewHolder.onKey(mEngineViewHolder.getView(), KeyEvent.KEYCODE_TAB, new KeyEvent(
                    0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0, KeyEvent.META_CTRL_ON | KeyEvent.META_SHIFT_ON));
        } else if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            mEngineViewHolder.onKey(mEngineViewHolder.getView(), KeyEvent.KEYCODE_TAB, new KeyEvent(
                    0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0, KeyEvent.META_CTRL_ON));
        }
    }

    /**
     * On non-TV devices, up, down, Tab and diagonal D-pad presses always go to native as focus
     * moves. Left goes only with the cursor collapsed at 0, and right only at the end of the text,
     * so arrows inside the text still move the caret. Enter key-down replays mActionType on any
     * device and is always consumed.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result;

        // Intercept if the back or remote back key was pressed.
        if (!CYIDeviceTypeBridge.isFireTV() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Native code decides whether the back key is consumed; Fire TV and API 33 or later
            // skip this path and return false.
            result = nativeBackKeyPressedPreIME();
        } else {
            result = false;
        }

        boolean onTVDevice = CYIDeviceTypeBridge.isDeviceTV();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!onTVDevice) {
                if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_UP == keyCode
                    || KeyEvent.KEYCODE_TAB == keyCode
                    || (keyCode >= KeyEvent.KEYCODE_DPAD_UP_LEFT && keyCode <= KeyEvent.KEYCODE_DPAD_DOWN_RIGHT)) {
                    SendFocusKeyEvent(keyCode, event);
                    result = true;
                } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                    if (this.getSelectionStart() == 0 && this.getSelectionEnd() == 0) {
                        SendFocusKeyEvent(keyCode, event);
                        result = true;
                    }
                } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                    int length = this.getText().toString().length();
                    if (this.getSelectionStart() == length && this.getSelectionEnd() == length) {
                        SendFocusKeyEvent(keyCode, event);
                        result = true;
                    }
                }
            }

            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                this.onEditorAction(mActionType);
                return true;
            }
        }

        return result;
    }

    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd) {
        // The runnable reads the selection when it runs on the engine thread, not the arguments
        // given here, so several quick changes may produce a single report.
        if (!mIgnoreSelectionUpdates) {
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only notify the engine if the new selection end is different.
                    int newSelectionEnd = getSelectionEnd();
                    if (mPreviousSelectionEnd != newSelectionEnd) {
                        mPreviousSelectionEnd = newSelectionEnd;
                        nativeOnSelectionChanged(mPreviousSelectionEnd);
                    }
                }
            });
        }
    }

    /**
     * In a Fire TV number field, non-digits are stripped and the cursor moves back by the count
     * removed. For example, typing "a5" at start 2 (lengthAfter 2) keeps "5" and gives cursor
     * 2+2-1 = 3. Otherwise text longer than the limit is cut; with a limit of 5, "abcdef" becomes
     * "abcde" with the cursor at 5.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        int length = text.length();

        if (length > 0 && CYIDeviceTypeBridge.isFireTV() && isOfInputType(InputType.TYPE_CLASS_NUMBER)) {
            String str = "";
            int filteredLength = 0;

            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c)) {
                    str = new StringBuilder().append(str).append(String.valueOf(c)).toString();
                } else {
                    filteredLength++;
                }
            }

            if (filteredLength > 0) {
                int cursorPosition = start + lengthAfter - filteredLength;
                // setCurrentText triggers this method again with clean text, and that pass sends
                // the notification, so this one returns without reporting.
                setCurrentText(str, cursorPosition);
                return;
            }
        } else if (mMaxCharacters > 0 && length() > mMaxCharacters) {
            String slicedText = text.toString().substring(0, mMaxCharacters);
            setCurrentText(slicedText, mMaxCharacters);
            return;
        }

        if (!mIgnoreUpdates && !mIgnoreTextUpdates) {
            // Captured now because the runnable runs later, after setCurrentText has reset the
            // flag. A programmatic change thus reports the position setCurrentText stored rather
            // than reading the live selection.
            final boolean ignoreSelectionUpdates = mIgnoreSelectionUpdates;
            CYIThreadUtilities.runOnYouiEngineMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!ignoreSelectionUpdates) {
                        // Notify C++ that the cursor moved based on the text change.
                        mPreviousSelectionEnd = getSelectionEnd();
                    }
                    nativeOnTextChanged(getText().toString(), mPreviousSelectionEnd);
                }
            });
        }
    }

    /**
     * Inserts at the selection end and keeps any selected text, then replaces line separators with
     * spaces. The cursor lands after the pasted text, capped at the length. For example, "abc"
     * with the cursor at 1 and "XY" pasted gives "aXYbc" with the cursor at 3.
     */
    public void pasteText(final String text) {
        // Adds the passed text into the current, cursor position or selection.
        int selectionEnd = getSelectionEnd();
        String complete = getText().toString();
        String head = complete.substring(0, selectionEnd);
        String tail = complete.substring(selectionEnd);
        // Pasted contents are not allowed to go beyond 1 line.
        head = head + text + tail;
        head = head.replaceAll(System.getProperty("line.separator"), " ");
        setCurrentText(head, Math.min(text.length() + selectionEnd, head.length()));
    }

    public void setCurrentText(final String text, int cursorPosition) {
        // The cursor is clamped to the text length; a result above the limit or below zero sets
        // the text without placing a cursor.
        final int position = Math.min(text.length(), cursorPosition);

        if (position > getMaxCharacters() || position < 0) {
            setText(text);

            Log.e(LOG_TAG, "Requested selection is out of bounds for current text. Android EditText may be out of sync with the active CYITextEditView.");
            return;
        }

        // Selection reports are paused so the append below reports mPreviousSelectionEnd, which is
        // preset to the target cursor.
        this.mIgnoreSelectionUpdates = true;
        this.mPreviousSelectionEnd = position;
        int cachedImportantForAccessibility = getImportantForAccessibility();
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The clear is hidden from native, so native sees one change carrying the full new text
        // instead of an empty text first.
        this.mIgnoreTextUpdates = true;
        getText().clear();
        this.mIgnoreTextUpdates = false;
        append(text);
        setImportantForAccessibility(cachedImportantForAccessibility);
        this.mIgnoreSelectionUpdates = false;
        // Runs after the flag is cleared, but the posted selection check finds the end equal to
        // mPreviousSelectionEnd and sends nothing.
        setSelection(position, position);
    }

    /**
     * Affects text-change reports only; selection reports still go out.
     */
    public void setIgnoreUpdates(boolean ignore) {
       mIgnoreUpdates = ignore;
    }

    /**
     * Maps true to AUTO and false to NO.
     */
    public void setImportantForAccessibility(boolean isImportantForAccessibility) {
        if (isImportantForAccessibility)
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        else
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setMaxCharacters(int maxCharacters) { this.mMaxCharacters = maxCharacters; }

    /**
     * Rejects the whole request if either bound falls outside 0 to the text length, leaving the
     * current selection. For example, with length 4, (2, 5) is refused.
     */
    public void setSelectionFromNative(int selectionStart, int selectionEnd) {
        int textLength = getText().toString().length();

        // Ensure that the requested selection is within bounds.
        if (selectionStart < 0 || selectionStart > textLength || selectionEnd < 0 || selectionEnd > textLength) {
            Log.e(LOG_TAG, "Requested selection is out of bounds for current text. Android EditText may be out of sync with the active CYITextEditView.");
            return;
        }

        setSelection(selectionStart, selectionEnd);
    }
}
