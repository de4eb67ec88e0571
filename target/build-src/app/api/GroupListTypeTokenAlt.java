package app.api;

import java.util.List;

/**
 * The subclass records the generic list type in its signature, where reflection can read it back.
 */
public final class GroupListTypeTokenAlt extends h.e.e.f0.a<List<? extends MaterialGroup>> {
}
