/*
 * Contract for building an extended rich-media link string from a rich-media link, a uid and a
 * date. Implementations may pass any of the listed javax.crypto and java.security exceptions up to
 * the caller.
 */
package app.storage;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface RichMediaLinkExtender {
    String extendRichMediaLink(String richMedia, String uid, Date date) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
