package net.landezo.library.collection;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class StringObjectMap extends CoreMap<String, Object> implements Serializable {

    /*
    Return an object from the map, if requested object fits the requested type, otherwise return default object
     */
    @NotNull
    public <TYPE> TYPE getObject(@NotNull String key, @NotNull TYPE defaultObject, @NotNull Class<TYPE> typeClass) {
        // Both an absent key and a stored value of another class return the default.
        if (!containsKey(key)) return defaultObject;
        @NotNull Object object = get(key);
        // Exact class match only: a subclass instance, or an Integer asked for as Number, falls
        // back to the default.
        return object.getClass().equals(typeClass) ? (TYPE) object : defaultObject;
    }
}
