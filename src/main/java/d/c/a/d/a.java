/*
 * Listener contract for PatternLockView events: onStarted, c, and two callbacks receiving Dot
 * lists.
 */
package d.c.a.d;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface a {

    void a(List<PatternLockView.Dot> pattern);

    void b(List<PatternLockView.Dot> pattern);

    void c();

    void onStarted();
}
