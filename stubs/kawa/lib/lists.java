// Stand-in for the Scheme runtime's list library.
package kawa.lib;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

public class lists
{
  public static final Procedure car = new Accessor(0, true);
  public static final Procedure cdr = new Accessor(1, false);
  public static final Procedure cadr = new Accessor(1, true);
  public static final Procedure caddr = new Accessor(2, true);
  public static final Procedure cadddr = new Accessor(3, true);

  public static Pair cons(Object car, Object cdr)
  {
    return Pair.make(car, cdr);
  }

  public static LList reverse(LList list)
  {
    LList reversed = LList.Empty;
    for (Object value : list.toArray())
    {
      reversed = cons(value, reversed);
    }
    return reversed;
  }

  /**
   * Takes the cdr `cdrs` times, then the car when `takeCar` is set.
   */
  static class Accessor extends Procedure
  {
    final int cdrs;
    final boolean takeCar;

    Accessor(int cdrs, boolean takeCar)
    {
      this.cdrs = cdrs;
      this.takeCar = takeCar;
    }

    @Override
    public Object applyN(Object[] args)
    {
      // Wrong argument counts and non-pairs raise plain Java exceptions here, whereas Kawa raises
      // WrongArguments and WrongType.
      Object list = args[0];
      for (int i = 0; i < this.cdrs; i++)
      {
        list = ((Pair)list).getCdr();
      }
      return this.takeCar ? ((Pair)list).getCar() : list;
    }
  }
}
