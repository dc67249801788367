/*
 * Builds a tree of XML nodes in memory and prints it as tab-indented markup. Each node keeps its
 * attributes and an ordered list of children, either nested nodes or text. appendChild returns the
 * new child so the caller fills it in later, and output walks the tree depth-first, adding one tab
 * per printed level. A node without a name prints only its children, at its own depth, so a root
 * built with no name acts as an invisible container. Attribute values and text are escaped when
 * printed.
 */
package cebl.data.xml;

import cebl.data.StructuredOutput;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class XMLStructuredOutput implements StructuredOutput
{
  private final ArrayList attributes_;
  private final ArrayList components_;
  /**
   * Class-to-element-name map shared by every node of a tree through appendChild.
   */
  private final Map classNameMapping_;
  /**
   * Null means no tags are printed and the children keep this node's depth.
   */
  private final String nodeName_;

  public XMLStructuredOutput()
  {
    this(null,null);
  }

  public XMLStructuredOutput(Map classNameMapping)
  {
    this(null,classNameMapping);
  }

  public XMLStructuredOutput(String nodeName)
  {
    this(nodeName,null);
  }

  public XMLStructuredOutput(String nodeName,Map classNameMapping)
  {
    this.attributes_=new ArrayList();
    this.components_=new ArrayList();
    this.nodeName_=nodeName;
    this.classNameMapping_=classNameMapping;
  }

  public final void output(PrintWriter pw)
  {
    output(pw,0);
  }

  /**
   * Example: an unnamed root holding child "a" with attribute x="1" and text "hi" prints <a x="1">
   * at depth 0, then a tab and hi, then </a>.
   */
  private final void output(PrintWriter pw,int indent)
  {
    int indentAdjustment=0;

    if (nodeName_!=null)
    {
      outputIndent(pw,indent);
      pw.print('<');
      pw.print(nodeName_);

      //output the attributes
      for (Iterator i=attributes_.iterator();i.hasNext();)
      {
        Attribute a=(Attribute)i.next();
        a.output(pw);
      }
      pw.println(">");

      // Children go one level deeper only when this node prints tags.
      indentAdjustment++;
    }

    for (Iterator i=components_.iterator();i.hasNext();)
    {
      OutputComponent c=(OutputComponent)i.next();
      c.output(pw,indentAdjustment+indent);
    }

    if (nodeName_!=null)
    {
      outputIndent(pw,indent);
      pw.print("</");
      pw.print(nodeName_);
      pw.println(">");
    }
  }

  public StructuredOutput appendChild(String name)
  {
    XMLStructuredOutput so=new XMLStructuredOutput(name,classNameMapping_);
    components_.add(new SOComponent(so));

    return so;
  }

  /**
   * The element name is the map's value for nodeClass, converted with String.valueOf.
   */
  public StructuredOutput appendChild(Class nodeClass)
  {
    XMLStructuredOutput so=new XMLStructuredOutput(String.valueOf(classNameMapping_.get(nodeClass)),classNameMapping_);
    components_.add(new SOComponent(so));

    return so;
  }

  public void addText(String text)
  {
    components_.add(new TextComponent(text));
  }

  public void addAttribute(String name,String value)
  {
    attributes_.add(new Attribute(name,value));
  }

  private static final class Attribute
  {
    private final String name_;
    private final String value_;
    public Attribute(String name,String value)
    {
      this.name_=name;
      this.value_=value;
    }

    public void output(PrintWriter pw)
    {
      pw.print(' ');
      pw.print(name_);
      pw.print('=');
      pw.print('"');
      pw.print(escape(value_));
      pw.print('"');
    }

  }

  private static class SOComponent implements OutputComponent
  {
    private final XMLStructuredOutput so_;
    public SOComponent(XMLStructuredOutput so)
    {
      this.so_=so;
    }

    public void output(PrintWriter pw,int indent)
    {
      so_.output(pw,indent);
    }
  }

  private static class TextComponent implements OutputComponent
  {
    private final String text_;
    public TextComponent(String text)
    {
      this.text_=text;
    }

    public void output(PrintWriter pw,int indent)
    {
      // Each text component goes on its own line, so the printed content gains leading tabs and a
      // line break.
      outputIndent(pw,indent);
      pw.println(escape(text_));
    }
  }

  private static final void outputIndent(PrintWriter pw,int level)
  {
    for (int i=0;i<level;i++)
    {
      pw.print('\t');
    }
  }

  /**
   * Replaces the characters that XML markup reserves with entity references. Null is returned as is.
   */
  private static String escape(String s)
  {
    if (s==null)
    {
      return s;
    }
    StringBuffer sb=new StringBuffer(s.length());
    for (int i=0;i<s.length();i++)
    {
      char c=s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Lets output treat nested nodes and text alike in one list, keeping the order in which they
   * were added.
   */
  private interface OutputComponent
  {
    void output(PrintWriter pw,int indentDepth);
  }
}
