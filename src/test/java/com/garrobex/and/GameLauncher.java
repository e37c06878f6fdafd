/*
 * A manual runner that prints results instead of asserting them. It launches the game activity as
 * many times as the launches property says, printing the content view and any dialog each launch
 * newly shows. It then calls the static game entry points listed in the calls property, against
 * the activity from the last launch, and prints what each call did. The launches property must be
 * an integer, and calls is a semicolon-separated list like the one in the class comment.
 */
package com.garrobex.and;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game on Robolectric and plays the native game's part:
 * mvn test -Dtest=GameLauncher -Dlaunches=3 -Dcalls="HotAppUtil.commitScore(1,50);SNSUtil.feedBack(Hi,Body,me@example.org)"
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() throws Exception {
        // Holds the newest activity after the loop; every call runs against it.
        TestCCandroid activity = null;
        int launches = Integer.parseInt(System.getProperty("launches", "1"));
        for (int i = 1; i <= launches; i++) {
            // Comparing with the dialog from before this launch keeps a dialog from an earlier
            // launch from being printed again.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            activity = Robolectric.buildActivity(TestCCandroid.class).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            System.out.println("launch " + i + ": content view " + content.getChildAt(0).getClass().getName());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                System.out.println("  dialog title: " + shadowOf(dialog).getTitle());
                System.out.println("  dialog message: " + shadowOf(dialog).getMessage());
                System.out.println("  buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                        + " | " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
            }
        }
        // An empty property splits into one empty entry, which the blank check skips, so no calls
        // run.
        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            if (!call.trim().isEmpty()) {
                call(activity, call.trim());
            }
        }
    }

    /**
     * Parses one call of the form Class.method(arg,arg) and runs the first public method with that
     * name whose count of non-Context parameters equals the argument count. For
     * SNSUtil.feedBack(Hi,Body,address) the class is SNSUtil and the method is feedBack, and the
     * three arguments match a method that takes a Context plus three other parameters.
     */
    private static void call(TestCCandroid activity, String call) throws Exception {
        String name = call.substring(0, call.indexOf('('));
        String inside = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
        // Empty parentheses mean no arguments. Arguments are split on commas and not trimmed, so
        // an argument cannot itself contain a comma.
        String[] args = inside.isEmpty() ? new String[0] : inside.split(",");
        String simpleClass = name.substring(0, name.lastIndexOf('.'));
        String methodName = name.substring(name.lastIndexOf('.') + 1);
        Class<?> type;
        // The simple class name is looked up first in the game's package and then in the cocos2dx
        // util package.
        try {
            type = Class.forName("com.garrobex.and." + simpleClass);
        } catch (ClassNotFoundException e) {
            type = Class.forName("org.cocos2dx.util." + simpleClass);
        }
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            // Context parameters are filled in automatically, so only the other parameters count
            // against the written arguments.
            long written = Arrays.stream(params).filter(p -> p != Context.class).count();
            if (!method.getName().equals(methodName) || written != args.length) {
                continue;
            }
            Object[] values = new Object[params.length];
            // p walks the parameters and a walks the written arguments. A Context parameter gets
            // the activity, an int gets the parsed argument, and any other type gets the raw
            // string, which fits only String parameters.
            for (int p = 0, a = 0; p < params.length; p++) {
                values[p] = params[p] == Context.class ? activity
                        : params[p] == int.class ? Integer.parseInt(args[a++]) : args[a++];
            }
            // Reflection ignores the receiver when the method is static.
            Object result = method.invoke(activity, values);
            System.out.println(call + ":");
            if (method.getReturnType() != void.class) {
                System.out.println("  returned: " + result);
            }
            // Only the first queued activity start is inspected. A chooser is unwrapped so the
            // inner intent's extras can be printed; any other start prints its action and data.
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("  chooser: " + started.getCharSequenceExtra(Intent.EXTRA_TITLE));
                System.out.println("  intent: " + inner.getAction() + " data=" + inner.getData() + " type=" + inner.getType());
                System.out.println("  subject: " + inner.getStringExtra(Intent.EXTRA_SUBJECT));
                System.out.println("  text: " + inner.getCharSequenceExtra(Intent.EXTRA_TEXT));
                System.out.println("  email: " + Arrays.toString(inner.getStringArrayExtra(Intent.EXTRA_EMAIL)));
                System.out.println("  stream: " + inner.getParcelableExtra(Intent.EXTRA_STREAM));
            } else if (started != null) {
                System.out.println("  started: " + started.getAction() + " data=" + started.getData());
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Shows whether the call finished the activity, as the back-key entry points do.
            System.out.println("  finishing: " + activity.isFinishing());
            return;
        }
        // Reached when no public method matches both the name and the argument count.
        System.out.println(call + ": no such method");
    }
}
