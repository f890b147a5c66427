// Stand-in for B4A's B4AActivity: the activity modules take menu items through it.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
