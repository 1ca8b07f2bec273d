/*
 * Contract for enums that expose a string id and a display text.
 */
package com.Fentelio.comunity.retrofit;

public abstract interface EnumType
{
  public abstract String getId();
  
  public abstract String getText();
}
