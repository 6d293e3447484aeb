/*
 * Keeps a single process-wide SessionData in a static field, created lazily by getSession or
 * replaced by initSession. updateSequence and appendItem read the field directly, so one of those
 * two must run first.
 */
package app.common2;

import android.net.Uri;

import java.util.List;

import state.SessionData;
import app.util.UrlUtils;

public class SessionHolder {

    public static SessionData session;

    public static SessionData getSession() {

        if (session == null) {
            initSession();
        }
        return session;
    }

    public static void updateSequence(String url) {
        // Runs only while the stored sequence number is blank, so the first URL that sets it wins.
        // For "a?sequenceNumber=7&ret_url=ENC", the outer value 7 is replaced by the "seq"
        // parameter of the decoded ret_url, which may be null.
        if (LogUtils.isNotBlankString(url) && LogUtils.isBlankString(session.sequenceNumber)) {
            Uri u = Uri.parse(url);
            String seq = u.getQueryParameter("sequenceNumber");
            String chRestUrl = u.getQueryParameter("ret_url");
            if (LogUtils.isNotBlankString(chRestUrl)) {
                String chUrl = UrlUtils.decode(chRestUrl);
                Uri chUri = Uri.parse(chUrl);
                seq = chUri.getQueryParameter("seq");
            }
            session.sequenceNumber = seq;
        }
    }
    public static void initSession() {
        session = new SessionData();
    }

    public static void appendItem(String item) {
        // Any failure, such as a null record or item list, is swallowed and the item is dropped.
        try {
            List<String> aggregation;
            aggregation = session.record.items;
            aggregation.add(item);
            session.record.items = aggregation;
        } catch (Throwable e) {
        }
    }
}
