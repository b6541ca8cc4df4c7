/* Stand-in for the Bmob cloud SDK's query, which no registry serves: it matches the users in memory. */
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, Object> where = new HashMap<>();

    public void addWhereEqualTo(String key, Object value) {
        where.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        // Scans only the in-memory users, whatever T is, and answers before returning; the real
        // SDK queries T's table on the server.
        List<T> found = new ArrayList<>();
        for (BmobUser user : BmobUser.users) {
            if (matches(user)) {
                found.add((T) user);
            }
        }
        listener.done(found, null);
    }

    boolean matches(Object object) {
        for (Map.Entry<String, Object> entry : where.entrySet()) {
            if (!entry.getValue().equals(fieldOf(object, entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static Object fieldOf(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
