/*
 * Java serialization for an OkHttp Cookie, which is not Serializable itself: the cookie field is
 * transient, and writeObject and readObject write and read its parts by hand in one fixed order.
 */
package app.network.client.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * An OkHttp cookie that can be written with ObjectOutputStream: PersistentCookieJar saves it, PersistentCookieStore
 * reads it back.
 */
public class SerializableCookie implements Serializable {
    private transient Cookie cookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookies() {
        return cookie;
    }

    /**
     * The write order here must match readObject exactly; a session cookie, whose persistent flag
     * is false, stores -1 in place of an expiry.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : -1);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    /**
     * Reads in the writeObject order; the domain is held back until the host-only flag decides
     * whether it is set as host-only or as a domain cookie, and -1 leaves the expiry unset so the
     * cookie comes back as a session cookie.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder().name((String) in.readObject()).value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != -1) {
            builder.expiresAt(expiresAt);
        }
        String domain = (String) in.readObject();
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        if (in.readBoolean()) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        cookie = builder.build();
    }
}
