// Stand-in for the Scheme language: apply calls a procedure on a list's elements, apply-to-args on
// the arguments that follow it. A value that is not a procedure raises WrongType.
package kawa.standard;

import gnu.expr.Language;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;

import java.util.Arrays;

public class Scheme extends Language
{
  private static final Scheme instance = new Scheme();
  public static final Procedure apply = new Applier("apply");
  public static final Procedure applyToArgs = new Applier("apply-to-args");

  public static Scheme getInstance()
  {
    return instance;
  }

  static class Applier extends Procedure
  {
    final String name;

    Applier(String name)
    {
      this.name = name;
    }

    @Override
    public Object applyN(Object[] args)
      throws Throwable
    {
      Procedure proc;
      try
      {
        proc = (Procedure)args[0];
      }
      catch (ClassCastException e)
      {
        throw new WrongType(e, this.name, 1, args[0]);
      }
      // apply spreads only args[1]; Scheme's apply also passes arguments placed before the list.
      return proc.applyN(this == apply ? ((LList)args[1]).toArray() : Arrays.copyOfRange(args, 1, args.length));
    }
  }
}
