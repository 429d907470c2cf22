/*
 * Static helpers that concatenate values into strings or builders, resolve string resources, write
 * log lines, fill a map with repeated lists, post bus events, or null-check a view and return a
 * fresh holder. The methods share no state, and each works only on its arguments. Methods that
 * take a builder change the caller's builder, so repeated calls on one builder accumulate text,
 * and most of them return the builder's whole content rather than only what they added.
 */
package app.ui.helper;

import android.net.Uri;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvinor.center.AppData;
import com.torvinor.center.core.architecture.BusMutableLiveData;
import com.torvinor.center.views.MDNavigationView;
import com.torvinor.remember.ui.user.vip.UserVipAy;
import com.torvinor.remember.views.UserInfoItemView;
import com.torvinor.ui.widget.SimpleView;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.util.GDTLogger;
import com.umeng.commonsdk.debug.UMLogUtils;
import com.umeng.qq.tencent.JsonUtil;

import app.bus.BusEvent;
import app.dialog.DialogConfig;
import app.festival.FestivalDays;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that build text or hand views to Intrinsics.checkNotNullExpressionValue; most take the target as receiver.
 */
public class ViewTextHelper {
    /**
     * Nothing is returned, so the caller reads sb afterwards; for example, if the resource
     * resolves to "Mon" and second is ',', the builder gains "Mon,".
     */
    public static void appendItemAndChar(FestivalDays receiver, int first, StringBuilder sb, char second) {
        sb.append(receiver.getString(first)).append(second);
    }

    /**
     * Throws NullPointerException before any text is set if receiver is null, with first naming
     * the expression in the message; the text is resolved through second, not through the view's
     * own context.
     */
    public static void bindVipText(SimpleView receiver, String first, UserVipAy second, int third) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        receiver.setText(second.getString(third));
    }

    /**
     * first is the android.util.Base64 flags argument, for example NO_WRAP or DEFAULT. After the
     * encoded text is appended to sb, all of sb, including anything it already held, is copied
     * into use.
     */
    public static void appendBase64(String receiver, int first, StringBuilder sb, StringBuffer use) {
        String encodeToString = Base64.encodeToString(JsonUtil.i(receiver), first);
        sb.append(encodeToString);
        use.append(sb.toString());
    }

    /**
     * The message is receiver, the event's string form and second, joined with no separators and
     * passed to GDTLogger.e.
     */
    public static void logAdEvent(String receiver, ADEvent first, String second) {
        GDTLogger.e(new StringBuilder(receiver).append(first).append(second).toString());
    }

    public static void formatException(String receiver, Exception first) {
        String str = receiver + first;
    }

    public static void formatThrowable(String receiver, Throwable first) {
        String str = receiver + first;
    }

    /**
     * Appends in argument order; StringBuilder writes a null String as the text "null".
     */
    public static void appendFourStrings(StringBuilder receiver, String first, String second, String third, String fourth) {
        receiver.append(first).append(second).append(third).append(fourth);
    }

    /**
     * Applies receiver to first and returns the builder's whole content, not only the appended
     * result.
     */
    public static String invokeAndAppend(kotlin.jvm.functions.Function1<String, String> receiver, String first, StringBuilder use) {
        use.append(receiver.invoke(first));
        return use.toString();
    }

    /**
     * The simple name is written twice; for String.class with first "=" and second "!", the
     * builder gains "String=String!". An anonymous class has an empty simple name.
     */
    public static String appendClassSimpleName(Class<?> receiver, StringBuilder sb, String first, String second) {
        sb.append(receiver.getSimpleName()).append(first).append(receiver.getSimpleName()).append(second);
        return sb.toString();
    }

    public static String concatChar(String receiver, char first) {
        return receiver + first;
    }

    public static String concatInt(String receiver, int first) {
        return receiver + first;
    }

    /**
     * The int is written in decimal with no padding, so "page", 3 and ".json" give "page3.json".
     */
    public static String concatIntAndSuffix(String receiver, int first, String second) {
        return receiver + first + second;
    }

    public static String concatLong(String receiver, long first) {
        return receiver + first;
    }

    /**
     * Maps receiver from origin first to origin third, scaled by second; receiver 5, first 2,
     * second 3 and third 1 give (5-2)*3+1 = 10.
     */
    public static float scaleOffset(float receiver, float first, float second, float third) {
        return ((receiver - first) * second) + third;
    }

    public static String appendExceptionLabel(RecyclerView receiver, StringBuilder use) {
        // Each part is written through its own toString, so a missing adapter or layout manager
        // prints as "null"; the leading space lets the text follow an existing message.
        use.append(" ").append(receiver).append(", adapter:").append(receiver.getAdapter()).append(", layout:").append(receiver.getLayoutManager()).append(", context:").append(receiver.getContext());
        return use.toString();
    }

    public static String concatUri(String receiver, Uri first) {
        return receiver + first;
    }

    public static String concatFragment(String receiver, Fragment first, String second) {
        return receiver + first + second;
    }

    public static String concatStrings(String receiver, String first) {
        return receiver + first;
    }

    public static String concatThreeStrings(String receiver, String first, String second) {
        return receiver + first + second;
    }

    /**
     * receiver is passed through UMLogUtils.makeUrl before it is appended.
     */
    public static String appendUrl(String receiver, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(receiver));
        return sb.toString();
    }

    public static String concatType(String receiver, Type first) {
        return receiver + first;
    }

    public static String appendIntAndString(StringBuilder receiver, int first, String second) {
        receiver.append(first).append(second);
        return receiver.toString();
    }

    public static String appendTwoStrings(StringBuilder receiver, String first, String second) {
        receiver.append(first).append(second);
        return receiver.toString();
    }

    /**
     * Receiver and first are used only for Intrinsics.checkNotNullExpressionValue; the builder is always empty.
     */
    public static StringBuilder newBuilderForView(TextView receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new StringBuilder();
    }

    public static StringBuilder newBuilderWith(String receiver) {
        return new StringBuilder().append(receiver);
    }

    /**
     * Resolves through the companion's context; second names the expression if the lookup yields
     * null and the check throws.
     */
    public static String getAppString(AppData.Companion receiver, int first, String second) {
        String string = receiver.getContext().getString(first);
        Intrinsics.checkNotNullExpressionValue(string, second);
        return string;
    }

    /**
     * Always starts a new builder, so no caller state is touched; "v", 2 and "x" produce a builder
     * holding "v2x".
     */
    public static StringBuilder buildStringWithInt(String receiver, int first, String second) {
        return new StringBuilder().append(receiver).append(first).append(second);
    }

    public static StringBuilder buildTwoStrings(String receiver, String first) {
        return new StringBuilder().append(receiver).append(first);
    }

    /**
     * Every call returns a new Ref.ObjectRef, so callers never share one.
     */
    public static Ref.ObjectRef prepareButton(Button receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new Ref.ObjectRef();
    }

    /**
     * Same contract as prepareButton: throws if receiver is null, and otherwise returns a new
     * holder whose element starts as null.
     */
    public static Ref.ObjectRef prepareImageView(ImageView receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new Ref.ObjectRef();
    }

    public static Ref.ObjectRef prepareLinearLayout(LinearLayout receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new Ref.ObjectRef();
    }

    public static Ref.ObjectRef prepareTextView(TextView receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new Ref.ObjectRef();
    }

    public static Ref.ObjectRef prepareConstraintLayout(ConstraintLayout receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new Ref.ObjectRef();
    }

    public static Ref.ObjectRef prepareNavigationView(MDNavigationView receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new Ref.ObjectRef();
    }

    public static Ref.ObjectRef prepareUserInfoItem(UserInfoItemView receiver, String first) {
        Intrinsics.checkNotNullExpressionValue(receiver, first);
        return new Ref.ObjectRef();
    }

    /**
     * The three puts run in the order third, second, first, so if two keys are equal the later
     * list replaces the earlier one. For example, thirdCount 2 with thirdValue "a" stores
     * ["a","a"].
     */
    public static void fillRepeatedValues(int thirdCount, String thirdValue, Map thirdMap, String thirdKey, int secondCount, String secondValue, String secondKey, int firstCount, String firstValue, String firstKey) {
        // A negative count makes Collections.nCopies throw IllegalArgumentException, which leaves
        // any earlier puts in the map; the stored lists are immutable.
        List thirdKeys = Collections.nCopies(thirdCount, thirdValue);
        thirdMap.put(thirdKey, thirdKeys);
        List secondKeys = Collections.nCopies(secondCount, secondValue);
        thirdMap.put(secondKey, secondKeys);
        List firstKeys = Collections.nCopies(firstCount, firstValue);
        thirdMap.put(firstKey, firstKeys);
    }

    public static String appendAppString(AppData receiver, int first, StringBuilder use) {
        // Resolves the id through the AppData instance itself, and returns the whole builder text.
        use.append(receiver.getString(first));
        return use.toString();
    }

    public static void postNewVipEvent(BusMutableLiveData receiver) {
        // Each call posts a newly built DialogConfig, so no two posts share an instance.
        receiver.postValue(new DialogConfig());
    }

    /**
     * receiver goes only to Intrinsics.checkNotNullParameter; the event actually posted is second.
     */
    public static void postEventToBus(BusEvent receiver, String first, BusEvent second) {
        // Throws before anything is posted if receiver is null.
        Intrinsics.checkNotNullParameter(receiver, first);
        // EventBus.getDefault() returns the process-wide bus, so each subscriber registered for
        // second's type receives it.
        EventBus.getDefault().post(second);
    }
}
