// Stand-in for the second Fabric kit, the Answers analytics kit (com.crashlytics.android.answers.Answers):
// empty class, nothing is reported.
package com.crashlytics.android.answers;

public class Answers {
    public Answers() {
    }
}
