package X;

import java.lang.reflect.Field;

public class ReflectionHelper {
    /**
     * The field declared under this name by the class itself, made accessible.
     */
    public static Field getAccessibleDeclaredField(Class cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
