/*
 * Declares a callback with one argument-free void method, setText, for implementors to define.
 */
package veltevan;

public interface SetTextCall
{
    public void setText();
}
