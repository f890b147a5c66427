// Stand-in for B4A's Reflection library: calls methods by name through Java reflection.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    // types: fully qualified parameter class names (null = no parameters).
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] pt = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < pt.length; i++) pt[i] = Class.forName(types[i]);
        return Class.forName(className).getMethod(method, pt).invoke(null, args);
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }
}
