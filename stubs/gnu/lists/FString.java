// Stand-in for the Scheme runtime's string.
package gnu.lists;

public class FString implements CharSequence
{
  /**
   * Fixed text; Kawa's FString is a mutable string.
   */
  private final String text;

  public FString(String text)
  {
    this.text = text;
  }

  @Override
  public int length()
  {
    return this.text.length();
  }

  @Override
  public char charAt(int index)
  {
    return this.text.charAt(index);
  }

  @Override
  public CharSequence subSequence(int start, int end)
  {
    return new FString(this.text.substring(start, end));
  }

  @Override
  public String toString()
  {
    return this.text;
  }
}
