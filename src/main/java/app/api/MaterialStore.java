/*
 * Keeps one user-built MaterialGroup as JSON under MyASMRMaterialGroup in the ASMRApi preferences,
 * with cachedGroup as its in-memory copy. loadGroup refreshes the cache from storage. addMaterial
 * reloads the group, appends to it and writes back both copies. getCachedGroup reads storage only
 * when the cache is null.
 */
package app.api;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MaterialStore {
    public static MaterialGroup cachedGroup;
    public static Gson gson;
    public static SPUtils preferences;

    static {
        // This block must stay above spUtils: static initializers run in text order, and otherwise
        // spUtils would copy a null preferences.
        SPUtils store = SPUtils.getInstance("ASMRApi");
        preferences = store;
        gson = new Gson();
    }

    /** The store's preferences under the name the picture picker reads them by. */
    public static final SPUtils spUtils = preferences;

    public static void addMaterial(Material2 slime) {
        // Storage, not cachedGroup, is the base here, so unsaved changes to the cached group are
        // replaced.
        MaterialGroup mGroup = loadGroup();
        if (mGroup == null || mGroup.getList() == null || mGroup.getList().isEmpty()) {
            List<Material2> slimes = new ArrayList<>();
            slimes.add(slime);
            mGroup = new MaterialGroup("New slimes added every week", "My", slimes, false);
        } else {
            List<Material2> slimes = mGroup.getList();

            slimes.add(slime);
            mGroup.setList(slimes);
        }
        cachedGroup = mGroup;
        preferences.put("MyASMRMaterialGroup", gson.toJson(mGroup));
    }

    public static MaterialGroup getCachedGroup() {
        MaterialGroup mGroup = cachedGroup;
        return mGroup != null ? mGroup : loadGroup();
    }

    public static MaterialGroup loadGroup() {
        String result = preferences.getString("MyASMRMaterialGroup");
        // With no saved JSON, Gson yields null and the cache is cleared; malformed JSON throws.
        MaterialGroup builtin = gson.fromJson(result, MaterialGroup.class);
        cachedGroup = builtin;
        return builtin;
    }

    public static boolean isPictureMaterial(Material2 material) {
        boolean isPicture = false;
        if (material == null) {
            return false;
        }

        String str = material.getId();

        // Ids starting with my_material_picture_ match, such as my_material_picture_3; null or
        // empty ids do not.
        if (!TextUtils.isEmpty(str)) {
            isPicture = str.startsWith("my_material_picture_");
        }

        return isPicture;
    }
}
