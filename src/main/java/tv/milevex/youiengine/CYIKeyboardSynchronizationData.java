package tv.milevex.youiengine;

/** The keyboard state the engine hands back from CYIEditText.nativeSynchronizeKeyboard. */
public class CYIKeyboardSynchronizationData {
    public int m_maxCharacterCount;
    public int m_currentCursorPosition;
    public String m_placeholderText;
    public String m_title;
}
