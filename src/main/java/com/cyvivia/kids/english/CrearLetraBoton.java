/*
 * Builds a ten-button letter picker for spelling one word. ejecutar sizes indicesCorrectos to the
 * word, then elegirLetrasAleatorias scatters the word's uppercase letters into random free slots,
 * records each letter's slot, and fills the rest of the first ten slots with random A–Z letters.
 * asignarLetraABoton then writes slots 0 to 9 onto the buttons and styles them by trophy type or
 * exam flag. getLetras reads the state left by the latest ejecutar call, so it must follow
 * ejecutar for the same word.
 */
package com.cyvivia.kids.english;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class CrearLetraBoton 
{
	/**
	 * This is the pool for filler letters, and tamArray must equal its length, 26, because filler
	 * indices are drawn from 0 to tamArray - 1.
	 */
	final char let [] = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'}; 
	
	private boolean exam;
	private String type_trophy;
	
    final int tamArray = 26;
    /**
     * This is the number of letter buttons and also the minimum length of the array that
     * elegirLetrasAleatorias returns.
     */
    final int tamBotonesMostrar = 10;
    private int tamPal;

    private Context myContext;
    
    private int color_gris = -2830128;
    
    /**
     * Entry i is the slot that holds letter i of the word; the array is reallocated on every
     * ejecutar call and read by getLetras.
     */
    private int [] indicesCorrectos;
    
    /**
     * type_trophy must be non-null, because asignarLetraABoton calls contains on it for every
     * button.
     */
    public CrearLetraBoton(boolean exam, Context current, String type_trophy)
    {
    	this.exam = exam;
    	this.myContext = current;
    	this.type_trophy = type_trophy;
    }
	
    /**
     * Returns the slot array, whose length is ten, or the word length if the word is longer;
     * button bk shows slot k-1.
     */
    public char [] ejecutar (String pal, Button b1, Button b2, Button b3, Button b4, Button b5, Button b6, Button b7, Button b8, Button b9, Button b10)
	{
		tamPal = pal.length();
		indicesCorrectos = new int [tamPal];//De esta forma hago que sea tamPal, y no pal.length()
		char letras [] = elegirLetrasAleatorias (pal);
		
		asignarLetraABoton (letras, b1, b2, b3, b4, b5, b6, b7, b8, b9, b10);
		
		return letras;
	}
	
	/**
	 * indicesCorrectos must already hold at least palabra.length() entries, which ejecutar
	 * arranges; calling this method on its own skips that sizing.
	 */
	public char []  elegirLetrasAleatorias(String palabra)
	{
	    int ind;
	    Log.e("CrearLetraBoton", "Palabra: " + palabra);
	    char[] pal;
	    
	    char letras[];
	    if(palabra.length()<=tamBotonesMostrar)
		    letras = new char [tamBotonesMostrar];
	    else
	    	letras = new char [palabra.length()];
	    
	    // The character '0' marks a free slot for the placement loop below.
	    if(palabra.length()<=tamBotonesMostrar){
		    for(int i=0; i<tamBotonesMostrar; ++i)
		    	letras[i] = '0';
	    }
	    else{
	    	for(int i=0; i<palabra.length(); ++i)
	    		letras[i] = '0';
	    }
	    
	    pal = palabra.toUpperCase().toCharArray();
	    
	    // Cada letra de la palabra ocupa una posición libre al azar; se guarda su índice
	    int i=0;
	    // Slots are drawn from ten positions for short words and from the full length for longer
	    // ones, so a long word fills every slot and some of its letters land past the tenth.
	    int limite_for=0;
	    if(palabra.length()>tamBotonesMostrar)
	    	limite_for=palabra.length();
	    else
	    	limite_for=tamBotonesMostrar;
	    
	    // The loop redraws until it hits a free slot, and it ends because there are at least as
	    // many slots as letters. Example with CAT: C may land at 7, A at 2 and T at 5, giving
	    // indicesCorrectos {7, 2, 5}.
	    while(i<palabra.length())
	    {
	    	// Applying floor to Math.random() times limite_for gives an index from 0 to limite_for
	    	// - 1.
	    	ind = (int)Math.floor(Math.random() * (limite_for));
	    
	        if(letras[ind]=='0'){
	        	Log.e("CrearLetraBoton", "ELegida letra: " + pal[i]);
	        	indicesCorrectos[i]=ind;
	        	letras[ind] = pal[i];
	            ++i;
	        }
	    }
	    
	    // Las posiciones libres se rellenan con letras al azar
	    for(int j=0; j<tamBotonesMostrar; ++j)
	    {
	        // Only the first ten slots are checked; for words longer than ten, none of them is
	        // still free. A filler letter may repeat a letter of the word.
	        if(letras[j]=='0')
	        {
	            ind = (int)Math.floor(Math.random() * (tamArray));
	            letras[j] = let[ind];
	        }
	    }
	    
	    return letras;
	}
	
	
	public void asignarLetraABoton (char [] letras, Button b1, Button b2, Button b3, Button b4, Button b5, Button b6, Button b7, Button b8, Button b9, Button b10)
	{
	    // Each of the ten buttons gets the same treatment: its slot's text in black, made visible,
	    // and a background chosen by type_trophy and exam.
	    b1.setText(letras[0]+"");
	    b1.setVisibility(View.VISIBLE);
	    b1.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	// A type_trophy containing bronze, silver or gold is inserted whole into the drawable
	    	// name, so "gold" looks up shape_square_gold_action, and getIdentifier returns 0 when
	    	// no such drawable exists.
	    	b1.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    // Without a trophy type, exam mode gets the yellow square and practice gets the red
		    // one.
		    if(exam)
		        b1.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b1.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	 
	    b2.setText(letras[1]+"");
	    b2.setVisibility(View.VISIBLE);
	    b2.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b2.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b2.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b2.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    b3.setText(letras[2]+"");
	    b3.setVisibility(View.VISIBLE);
	    b3.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b3.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b3.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b3.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    b4.setText(letras[3]+"");
	    b4.setVisibility(View.VISIBLE);
	    b4.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b4.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b4.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b4.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    b5.setText(letras[4]+"");
	    b5.setVisibility(View.VISIBLE);
	    b5.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b5.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b5.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b5.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    b6.setText(letras[5]+"");
	    b6.setVisibility(View.VISIBLE);
	    b6.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b6.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b6.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b6.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    b7.setText(letras[6]+"");
	    b7.setVisibility(View.VISIBLE);
	    b7.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b7.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b7.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b7.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    b8.setText(letras[7]+"");
	    b8.setVisibility(View.VISIBLE);
	    b8.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b8.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b8.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b8.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    b9.setText(letras[8]+"");
	    b9.setVisibility(View.VISIBLE);
	    b9.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b9.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b9.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b9.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	    
	    // b10 shows slot 9, the last shown; slots from 10 on exist only for words over ten letters
	    // and have no button.
	    b10.setText(letras[9]+"");
	    b10.setVisibility(View.VISIBLE);
	    b10.setTextColor(Color.BLACK);
	    if(type_trophy.contains("bronze")||type_trophy.contains("silver")||type_trophy.contains("gold")){
	    	b10.setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
	    }
	    else{
		    if(exam)
		        b10.setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	b10.setBackgroundResource(R.drawable.shape_square_red_action);
	    }
	}
	
	/**
	 * Returns numLetras distinct button slots, each holding a letter of the word, in random order.
	 * Only the first ten slots have a button, so a longer word's letters past them are never
	 * returned. numLetras must not exceed the word length or ten, because once every such index
	 * is used the loop never ends. Example: with indicesCorrectos {7, 2, 5}, getLetras(2) may
	 * return {2, 5}.
	 */
	public int [] getLetras(int numLetras)
	{
		int [] let  = new int[numLetras];
		// This is indexed by word position, and a 1 marks a position already returned.
		int indUsados[] = new int[tamPal];
		
		int ind=0;
		int i=0;
		while( i<numLetras )
		{
		    // tamPal comes from the latest ejecutar call, so this must run after ejecutar for the
		    // same word.
		    ind = (int)Math.floor(Math.random() * (tamPal));

		    if(indUsados[ind] != 1 && indicesCorrectos[ind] < tamBotonesMostrar)//se comprueba que no se haya puesto antes en otra posición.
		    {
		    	indUsados[ind] = 1;
		    	let[i] = indicesCorrectos[ind];
		    	++i;
		    }
		}
		
		return let;
	}
}
