package tv.milevex.youiengine.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import java.text.BreakIterator;

/**
 * The text selection of one virtual view of the accessibility tree, moved by an accessibility
 * service through its text by character, word or line. After a move the selection is the segment
 * just traversed; with no selection (-1, -1) a move forward starts at the beginning of the text and
 * a move backward at its end.
 */
public class CYIAccessibilityTextIterator {
  private CharSequence mText;
  private int mSelectionStart = -1;
  private int mSelectionEnd = -1;

  public CYIAccessibilityTextIterator(CharSequence text) {
    mText = text;
  }

  /** Takes new text; a selection that no longer fits in it is cleared. */
  public void setText(CharSequence text) {
    mText = text;
    if (mSelectionEnd > text.length()) {
      clearSelection();
    }
  }

  public int getSelectionStart() {
    return mSelectionStart;
  }

  public int getSelectionEnd() {
    return mSelectionEnd;
  }

  public void clearSelection() {
    mSelectionStart = -1;
    mSelectionEnd = -1;
  }

  public void setSelection(int start, int end) {
    mSelectionStart = start;
    mSelectionEnd = end;
  }

  /**
   * Moves the selection to the next or previous segment of the given granularity.
   *
   * @param movementGranularity one of AccessibilityNodeInfo's MOVEMENT_GRANULARITY_CHARACTER, _WORD
   *     or _LINE
   * @param action ACTION_NEXT_AT_MOVEMENT_GRANULARITY or ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY
   * @return false when the granularity is not one of those or no segment is left that way
   */
  public boolean updateSelection(int movementGranularity, int action) {
    boolean forward = action == AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY;
    int[] segment;
    switch (movementGranularity) {
      case AccessibilityNodeInfo.MOVEMENT_GRANULARITY_CHARACTER:
        segment = characterSegment(forward);
        break;
      case AccessibilityNodeInfo.MOVEMENT_GRANULARITY_WORD:
        segment = wordSegment(forward);
        break;
      case AccessibilityNodeInfo.MOVEMENT_GRANULARITY_LINE:
        segment = lineSegment(forward);
        break;
      default:
        return false;
    }
    if (segment == null) {
      return false;
    }
    setSelection(segment[0], segment[1]);
    return true;
  }

  /** Where a move starts: the end of the selection going forward, its start going backward. */
  private int position(boolean forward) {
    if (forward) {
      return mSelectionEnd < 0 ? 0 : Math.min(mSelectionEnd, mText.length());
    }
    return mSelectionStart < 0 ? mText.length() : Math.min(mSelectionStart, mText.length());
  }

  private int[] characterSegment(boolean forward) {
    BreakIterator characters = BreakIterator.getCharacterInstance();
    characters.setText(mText.toString());
    int from = position(forward);
    if (forward) {
      int end = from >= mText.length() ? BreakIterator.DONE : characters.following(from);
      return end == BreakIterator.DONE ? null : new int[] {from, end};
    }
    int start = from <= 0 ? BreakIterator.DONE : characters.preceding(from);
    return start == BreakIterator.DONE ? null : new int[] {start, from};
  }

  private int[] wordSegment(boolean forward) {
    String text = mText.toString();
    BreakIterator words = BreakIterator.getWordInstance();
    words.setText(text);
    int from = position(forward);
    if (forward) {
      // The next word is the first segment after the position holding a letter or a digit.
      for (int start = from, end = from < text.length() ? words.following(from) : BreakIterator.DONE;
          end != BreakIterator.DONE; start = end, end = words.next()) {
        if (isWord(text, start, end)) {
          return new int[] {start, end};
        }
      }
      return null;
    }
    for (int end = from, start = from > 0 ? words.preceding(from) : BreakIterator.DONE;
        start != BreakIterator.DONE; end = start, start = words.previous()) {
      if (isWord(text, start, end)) {
        return new int[] {start, end};
      }
    }
    return null;
  }

  private static boolean isWord(String text, int start, int end) {
    for (int i = start; i < end; i++) {
      if (Character.isLetterOrDigit(text.charAt(i))) {
        return true;
      }
    }
    return false;
  }

  /** Lines are the runs of text between line breaks (the engine lays the text out itself). */
  private int[] lineSegment(boolean forward) {
    String text = mText.toString();
    int from = position(forward);
    if (forward) {
      // A line break just after the traversed text belongs to no line.
      int start = mSelectionEnd >= 0 && from < text.length() && text.charAt(from) == '\n' ? from + 1 : from;
      if (start >= text.length()) {
        return null;
      }
      int end = text.indexOf('\n', start);
      return new int[] {start, end < 0 ? text.length() : end};
    }
    if (from <= 0) {
      return null;
    }
    int end = text.charAt(from - 1) == '\n' ? from - 1 : from;
    return new int[] {text.lastIndexOf('\n', end - 1) + 1, end};
  }
}
