package util.cookie;

/**
 * A cookie whose keyed values (KEY1=value1&KEY2=value2...) can be read by position, so that
 * another servlet's cookie can be copied into a page's Response.Cookies. Positions run from 1.
 */
public interface CookieShare {
	int getItemCount();

	String getItemKey(int index);

	String getItem(int index);

	int getExpires();
}
