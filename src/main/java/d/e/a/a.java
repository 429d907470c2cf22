package d.e.a;

import androidx.annotation.NonNull;

import d.e.a.p.i.d_2;

/**
 * @param <TranscodeType> the type the loaded resource is transcoded to
 */
public final class a<TranscodeType> extends i<a<TranscodeType>, TranscodeType> {
    /**
     * Creates a new instance whose {@code a_4} is a {@code d_2} built from the given int.
     */
    @NonNull
    public static <TranscodeType> a<TranscodeType> b(int i1) {
        // Each call builds a new instance and sets a_4 before returning it.
        a instance = new a<>();
        instance.a_4 = new d_2<>(i1);
        return instance;
    }
}
