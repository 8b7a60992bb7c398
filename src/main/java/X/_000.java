package X;

import java.lang.reflect.Field;

public class _000 {
    /**
     * The field declared under this name by the class itself, made accessible.
     */
    public static Field A0B(Class cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
