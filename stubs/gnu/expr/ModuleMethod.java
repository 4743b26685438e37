// Stand-in for the Scheme runtime's compiled procedure: applying it calls its module with its selector.
package gnu.expr;

import gnu.mapping.Procedure;

public class ModuleMethod extends Procedure
{
  public final ModuleBody module;
  public final int selector;
  final Object name;
  final int numArgs;

  public ModuleMethod(ModuleBody module, int selector, Object name, int numArgs)
  {
    this.module = module;
    this.selector = selector;
    this.name = name;
    this.numArgs = numArgs;
  }

  @Override
  public Object apply0()
    throws Throwable
  {
    return this.module.apply0(this);
  }

  @Override
  public Object apply1(Object arg1)
    throws Throwable
  {
    return this.module.apply1(this, arg1);
  }

  @Override
  public Object apply2(Object arg1, Object arg2)
    throws Throwable
  {
    return this.module.apply2(this, arg1, arg2);
  }

  @Override
  public Object apply3(Object arg1, Object arg2, Object arg3)
    throws Throwable
  {
    return this.module.apply3(this, arg1, arg2, arg3);
  }

  @Override
  public Object apply4(Object arg1, Object arg2, Object arg3, Object arg4)
    throws Throwable
  {
    return this.module.apply4(this, arg1, arg2, arg3, arg4);
  }

  @Override
  public Object applyN(Object[] args)
    throws Throwable
  {
    return this.module.applyN(this, args);
  }

  @Override
  public String toString()
  {
    // Gives the bare name; Kawa's Procedure.toString wraps it as #<procedure name>.
    return String.valueOf(this.name);
  }
}
