// Stand-in for B4A's JavaObject library: creates objects and calls methods/fields by name through reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Constructor<?> c = (Constructor<?>) pick(Class.forName(className).getConstructors(), a);
        setObject(c.newInstance(convert(c, a)));
        return this;
    }

    public JavaObject InitializeArray(String className, Object[] values) throws ClassNotFoundException {
        Object arr = Array.newInstance(Class.forName(className), values.length);
        for (int i = 0; i < values.length; i++) Array.set(arr, i, values[i]);
        setObject(arr);
        return this;
    }

    public JavaObject InitializeContext(BA ba) {
        setObject(ba.activity != null ? ba.activity : ba.context);
        return this;
    }

    // The object itself, or for InitializeStatic the class whose static members are used.
    private Class<?> cls() {
        Object o = getObject();
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        java.util.List<Method> ms = new java.util.ArrayList<>();
        for (Method m : cls().getMethods()) if (m.getName().equals(name)) ms.add(m);
        Method m = (Method) pick(ms.toArray(new Executable[0]), a);
        m.trySetAccessible();
        try {
            return m.invoke(getObject() instanceof Class ? null : getObject(), convert(m, a));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        return cls().getField(name).get(getObject() instanceof Class ? null : getObject());
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(name));
        return jo;
    }

    // Chooses by argument count and compatible types; an exact match beats one needing numeric conversion.
    private static Executable pick(Executable[] cands, Object[] args) throws NoSuchMethodException {
        Executable best = null;
        int bestScore = -1;
        for (Executable e : cands) {
            Class<?>[] pt = e.getParameterTypes();
            if (pt.length != args.length) continue;
            int score = 1;
            for (int i = 0; i < pt.length && score > 0; i++) {
                Class<?> p = box(pt[i]);
                Object a = args[i];
                if (a == null) score = pt[i].isPrimitive() ? 0 : score;
                else if (!p.isInstance(a)) score = a instanceof Number && Number.class.isAssignableFrom(p) ? 2 : 0;
            }
            if (score > 0 && (best == null || score < bestScore)) { best = e; bestScore = score; }
        }
        if (best == null) throw new NoSuchMethodException((cands.length > 0 ? cands[0].getName() : "?") + " with " + args.length + " args");
        return best;
    }

    private static Object[] convert(Executable e, Object[] args) {
        Class<?>[] pt = e.getParameterTypes();
        Object[] out = args.clone();
        for (int i = 0; i < pt.length; i++) {
            Class<?> p = box(pt[i]);
            if (out[i] instanceof Number && !p.isInstance(out[i])) {
                Number n = (Number) out[i];
                out[i] = p == Integer.class ? (Object) n.intValue() : p == Long.class ? (Object) n.longValue()
                        : p == Float.class ? (Object) n.floatValue() : p == Double.class ? (Object) n.doubleValue()
                        : p == Short.class ? (Object) n.shortValue() : (Object) n.byteValue();
            }
        }
        return out;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        return c == int.class ? Integer.class : c == long.class ? Long.class : c == float.class ? Float.class
                : c == double.class ? Double.class : c == boolean.class ? Boolean.class : c == short.class ? Short.class
                : c == byte.class ? Byte.class : Character.class;
    }
}
