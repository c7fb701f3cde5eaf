package com.cyvivia.kids.english;

/**
 * Callbacks the exam fragments send to their hosting activity.
 */
public interface FragmentListener 
{  

  //Enviar acierto  
  public void acierto(boolean acierto, int num_aciertos);
  //Enviar finalizacion fragment
  public void isfragmentfinished(boolean finished);
  //Enviar fallo
  public void fallo(boolean fallo);

}
