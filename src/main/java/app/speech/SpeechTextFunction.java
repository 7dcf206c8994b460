/*
 * Bundles several small functions chosen by kind. One checks that a string holds something besides
 * spaces and punctuation, three rewrite regex matches into speakable text, and an insets listener
 * pads a view.
 */
package app.speech;

import A.j_2;
import A.s_2;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

// Text rewriting steps selected by kind; also pads a view by its insets.
public final class SpeechTextFunction implements View.OnApplyWindowInsetsListener, Function1 {
	public final int kind;

	public SpeechTextFunction(int i) {
		this.kind = i;
	}

	@Override
	public Object invoke(Object obj) {
		switch (this.kind) {
			// Kind 0 and any unlisted kind land here. found stays false for an empty string, or
			// when j_2.o accepts every character against the punctuation set.
			default: {
				String str = (String) obj;
				int length = str.length();
				boolean found = false;
				int i = 0;
				while (true) {
					if (i >= length) {
						break;
					} else if (!j_2.o(" ,.!?;:", str.charAt(i))) {
						found = true;
						break;
					} else {
						i++;
					}
				}
				return Boolean.valueOf(found);
			}
			case 1: {
				MatchResult m = (MatchResult) obj;
				String path = j_2.z(j_2.s(j_2.s(m.getValue(), "https://"), "http://"), '/');
				String tail = m.getValue();
				// Scans back from the end while j_2.o accepts each character against the closing
				// punctuation. tail becomes the suffix after the first character it rejects, or
				// stays the whole match if it accepts them all.
				int index = j_2.q(tail);
				while (true) {
					if (-1 >= index) {
						break;
					}
					if (!j_2.o(".,;:!?)", tail.charAt(index))) {
						String substring = tail.substring(index + 1);
						tail = substring;
						break;
					}
					index--;
				}
				String spoken = s_2.n(j_2.p(path, tail.length()), ".", " dot ");
				// The trailing punctuation is appended back unchanged after the spoken form.
				return s_2.n(s_2.n(spoken, "/", " slash "), "@", " at ") + tail;
			}
			case 2: {
				MatchResult m2 = (MatchResult) obj;
				return s_2.n(m2.getValue(), ".", " ");
			}
			case 3: {
				MatchResult m3 = (MatchResult) obj;
				String numberString = m3.getGroupValues().get(1);
				// A group 1 of "1" gives First, "2" gives Second, and anything else gives Third.
				// For example, groups 2 and x give "Second x".
				return (numberString.equals("1") ? "First" : numberString.equals("2") ? "Second" : "Third") + " " + m3.getGroupValues().get(2);
			}
			case 4: {
				MatchResult m4 = (MatchResult) obj;
				return j_2.y(m4.getValue()).toString();
			}
		}
	}

	@Override
	public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
		Insets insets = windowInsets.getInsets(143);
		view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		// CONSUMED stops the insets from reaching child views.
		return WindowInsets.CONSUMED;
	}
}
