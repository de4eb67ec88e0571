/*
 * A second Gson type token with the same List<? extends MaterialGroup> type.
 */
package app.api;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class GroupListTypeTokenAlt extends TypeToken<List<? extends MaterialGroup>> {
}
