// Stand-in for the Scheme runtime's error for an argument of the wrong type.
package gnu.mapping;

public class WrongType extends RuntimeException
{
  public WrongType(ClassCastException cause, String procedure, int argument, Object value)
  {
    super("Value '" + value + "' for argument " + argument + " of '" + procedure + "' has the wrong type", cause);
  }
}
