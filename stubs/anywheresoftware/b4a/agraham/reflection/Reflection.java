// Stand-in for B4A's Reflection library: calls methods by name through Java reflection.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    // types: parameter class names; always null (no parameters) here.
    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return Class.forName(className).getMethod(method).invoke(null, args);
    }

    public Object RunMethod(String method) throws Exception {
        return Target.getClass().getMethod(method).invoke(Target);
    }
}
