/*
 * Runs the answer row of the word-spelling games: up to 16 slot buttons that the player fills by
 * tapping loose letter buttons. ejecutar must run first; it stores the slots, then hides those
 * past the word's length. After that, ocupar and liberar move letters between loose buttons and
 * slots, and primeroLibre always points at the lowest free slot. The btn_libres state array is
 * shared by every method: getPalabra reads it to build the answer, the recolouring methods restyle
 * filled or locked slots, and the meterLetra methods drop hint letters by visible position.
 */
package com.cyvivia.kids.english;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

//CLASE ENCARGADA DE LAS ACCIONES DE LOS JUEGOS DE ESCRIBIR LA PALABRA, CADA VEZ QUE SE PULSA UN BOTÓN SUELTO 
//SE MODIFICA EL ARRAY QUE INDICA QUIEN ESTA OCUPADO Y QUIEN NO.
public class PalabraAdivinar 
{
	/**
	 * Fixed slot count; every array below is sized from it, and prepararBotones fills exactly this
	 * many.
	 */
	private int maxBotones=16; //Tamaño máximo de letras
	/**
	 * Per-slot state, using the codes listed below: 0 free, 1 filled by the player, -2 locked hint
	 * letter, -1 hidden.
	 */
	private int[] btn_libres=new int[maxBotones]; //array que contiene información de con qué está el botón
	/**
	 * Answer slot buttons in display order, filled by prepararBotones.
	 */
	private Button [] botones= new Button[maxBotones];
	/**
	 * For each filled slot, the loose button its letter came from, so liberar can give the letter
	 * back.
	 */
	private Button [] botonesAux = new Button[maxBotones];
	//Valores del array
	//0= botón libre
	//1= botón ocupado
	//-2 = botón con letra bloqueada
	//-1 = botón oculto ya que no se necesita
	private int [] numBoton= new int[maxBotones];
	/**
	 * Index of the lowest free slot; it equals maxBotones when no free slot remains.
	 */
	private int primeroLibre=0;
	private int color_gris=0xffd4d0d0;
	/**
	 * Used only to look up trophy drawables by name at run time.
	 */
	private Context myContext;
	/**
	 * Must not be null, because every styling method calls contains on it.
	 */
	private String type_trophy;
	private boolean  exam;
    
	/**
	 * The Boolean examen is unboxed into exam, so passing null throws a NullPointerException.
	 */
	public PalabraAdivinar(Boolean examen, Context current, String type_trophy)
	{
		this.exam=examen;
		myContext=current;
		this.type_trophy=type_trophy;
		// Marks every slot free; prepararVacios then marks the unused tail as hidden.
		for(int i=0;i<maxBotones;i++)
		{
			btn_libres[i]=0;
		}
	}
	 	
	/**
	 * Order matters: prepararVacios indexes botones, so the buttons must be stored first.
	 */
	public void ejecutar(String palabra,Button b1, Button b2, Button b3, Button b4, Button b5,Button b6, Button b7, Button b8,Button b12, Button b22, Button b32, Button b42, Button b52, Button b62, Button b72, Button b82)
	{
		prepararBotones(b1, b2, b3, b4, b5, b6, b7, b8, b12, b22, b32, b42, b52, b62, b72, b82);
		prepararVacios(palabra);
	}
	
	/**
	 * Makes all 16 slots visible again and applies the base style, so a new word starts from a
	 * full row.
	 */
	public void prepararBotones(Button b1, Button b2, Button b3, Button b4, Button b5,Button b6, Button b7, Button b8,Button b12, Button b22, Button b32, Button b42, Button b52, Button b62, Button b72, Button b82)
	{
		// b1..b8 fill slots 0..7 and b12..b82 fill slots 8..15, so the second group continues the
		// row.
		botones[0]=b1;
		botones[1]=b2;
		botones[2]=b3;
		botones[3]=b4;
		botones[4]=b5;
		botones[5]=b6;
		botones[6]=b7;
		botones[7]=b8;
		botones[8]=b12;
		botones[9]=b22;
		botones[10]=b32;
		botones[11]=b42;
		botones[12]=b52;
		botones[13]=b62;
		botones[14]=b72;
		botones[15]=b82;
		
		botones[0].setVisibility(View.VISIBLE);
		botones[1].setVisibility(View.VISIBLE);
		botones[2].setVisibility(View.VISIBLE);
		botones[3].setVisibility(View.VISIBLE);
		botones[4].setVisibility(View.VISIBLE);
		botones[5].setVisibility(View.VISIBLE);
		botones[6].setVisibility(View.VISIBLE);
		botones[7].setVisibility(View.VISIBLE);
		botones[8].setVisibility(View.VISIBLE);
		botones[9].setVisibility(View.VISIBLE);
		botones[10].setVisibility(View.VISIBLE);
		botones[11].setVisibility(View.VISIBLE);
		botones[12].setVisibility(View.VISIBLE);
		botones[13].setVisibility(View.VISIBLE);
		botones[14].setVisibility(View.VISIBLE);
		botones[15].setVisibility(View.VISIBLE);
		// The base style has three cases: a trophy drawable when type_trophy names bronze, silver
		// or gold; otherwise yellow in exam mode; otherwise red.
		for(int x=0;x<botones.length;x++){
			// The drawable is found by name, e.g. type "gold" looks up shape_square_gold_action in
			// the app's package.
			if(type_trophy.contains("bronze") || type_trophy.contains("silver") || type_trophy.contains("gold"))
				botones[x].setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
			else if (exam)
	        	botones[x].setBackgroundResource(R.drawable.shape_square_yellow_action);
		    else
		    	botones[x].setBackgroundResource(R.drawable.shape_square_red_action);
		}
	}
	
	//Oculta los botones que no queremos usar
	public void prepararVacios(String palabra)
	{
		// Each branch hides slots longitud..15; for example "cat" (3) hides slots 3..15 and leaves
		// 0..2 free. A length of 0, or 16 and more, matches no branch, so nothing is hidden and
		// primeroLibre stays as it was.
		int longitud=palabra.length();
		if(longitud==15)
		{
			btn_libres[15]=-1;
			botones[15].setVisibility(View.GONE);
			
			// Every branch restarts filling at slot 0, which stays visible because only indices
			// from 1 upward are ever hidden.
			primeroLibre=0;
		}
		else if(longitud==14)
		{
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==13)
		{
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==12)
		{
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;

		}
		else if(longitud==11)
		{
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			primeroLibre=0;

		}
		else if(longitud==10)
		{
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==9)
		{
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==8)
		{
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}        
		else if(longitud==7)
		{
			btn_libres[7]=-1;
			botones[7].setVisibility(View.GONE);
			
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==6)
		{
			btn_libres[6]=-1;
			btn_libres[7]=-1;
			
			botones[6].setVisibility(View.GONE);
			botones[7].setVisibility(View.GONE);
			
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==5)
		{
			btn_libres[5]=-1;
			btn_libres[6]=-1;
			btn_libres[7]=-1;
			
			botones[5].setVisibility(View.GONE);
			botones[6].setVisibility(View.GONE);
			botones[7].setVisibility(View.GONE);
			
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}	
		else if(longitud==4)
		{
			btn_libres[4]=-1;
			btn_libres[5]=-1;
			btn_libres[6]=-1;
			btn_libres[7]=-1;
			
			botones[4].setVisibility(View.GONE);
			botones[5].setVisibility(View.GONE);
			botones[6].setVisibility(View.GONE);
			botones[7].setVisibility(View.GONE);
			
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==3)
		{
			btn_libres[3]=-1;
			btn_libres[4]=-1;
			btn_libres[5]=-1;
			btn_libres[6]=-1;
			btn_libres[7]=-1;

			
			botones[3].setVisibility(View.GONE);
			botones[4].setVisibility(View.GONE);
			botones[5].setVisibility(View.GONE);
			botones[6].setVisibility(View.GONE);
			botones[7].setVisibility(View.GONE);
			
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==2)
		{
			btn_libres[2]=-1;
			btn_libres[3]=-1;
			btn_libres[4]=-1;
			btn_libres[5]=-1;
			btn_libres[6]=-1;
			btn_libres[7]=-1;
			
			botones[2].setVisibility(View.GONE);
			botones[3].setVisibility(View.GONE);
			botones[4].setVisibility(View.GONE);
			botones[5].setVisibility(View.GONE);
			botones[6].setVisibility(View.GONE);
			botones[7].setVisibility(View.GONE);
			
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}
		else if(longitud==1)
		{
			btn_libres[1]=-1;
			btn_libres[2]=-1;
			btn_libres[3]=-1;
			btn_libres[4]=-1;
			btn_libres[5]=-1;
			btn_libres[6]=-1;
			btn_libres[7]=-1;

			
			botones[1].setVisibility(View.GONE);
			botones[2].setVisibility(View.GONE);
			botones[3].setVisibility(View.GONE);
			botones[4].setVisibility(View.GONE);
			botones[5].setVisibility(View.GONE);
			botones[6].setVisibility(View.GONE);
			botones[7].setVisibility(View.GONE);
			
			btn_libres[8]=-1;
			btn_libres[9]=-1;
			btn_libres[10]=-1;
			btn_libres[11]=-1;
			btn_libres[12]=-1;
			btn_libres[13]=-1;
			btn_libres[14]=-1;
			btn_libres[15]=-1;
			
			botones[8].setVisibility(View.GONE);
			botones[9].setVisibility(View.GONE);
			botones[10].setVisibility(View.GONE);
			botones[11].setVisibility(View.GONE);
			botones[12].setVisibility(View.GONE);
			botones[13].setVisibility(View.GONE);
			botones[14].setVisibility(View.GONE);
			botones[15].setVisibility(View.GONE);
			
			primeroLibre=0;
		}

		
	}

	
	/**
	 * True only for state 0; hidden, locked and filled slots all count as not free.
	 */
	public boolean estaLibre(int posicion)
	{
		if(btn_libres[posicion]==0)
			return true;
		else
			return false;
	}
	
	public int getLibre()
	{
		return primeroLibre;
	}
	
	/**
	 * Returns the state array itself, so a caller that writes to it changes this object's state.
	 */
	public int[] getBotonesInfo()
	{
		return btn_libres;
	}
	public Button[] getBotones()
	{
		return this.botones;
	}
	
	//CUANDO SE PULSA UN BOTÓN SE SELECCIONA LA LETRA, ASÍ QUE HAY QUE OCUPAR ESTA POSICIÓN PONIENDO EL STRING QUE INDICA EL DE LA LETRA. DEVUELVE LA POSICIÓN SIGUIENTE
	public int ocupar(Button btn,int numBoton)
	{
		// Stays -1 when every slot is already taken, which tells the caller nothing was placed.
		int posicion=-1;
		if(primeroLibre<maxBotones)
		{
			// The tapped letter moves: the slot takes its text, the source button is blanked, and
			// both the button and its caller-supplied number are saved for liberar.
			this.btn_libres[primeroLibre]=1;
			this.botones[primeroLibre].setText(btn.getText().toString());
			this.botonesAux[primeroLibre]=btn;
			btn.setText("");
			this.numBoton[primeroLibre]=numBoton;
			//Busca el siguiente
			int i=primeroLibre+1;
			// Skips filled, locked and hidden slots alike. With "cat", filling slot 2 walks
			// through hidden slots 3..15 and stops at 16.
			while(i<maxBotones && btn_libres[i]!=0)
			{
				i++;
			}
			primeroLibre=i;
			// The returned value is the next free slot, or maxBotones when the row is full; a
			// later call then returns -1.
			posicion=primeroLibre;
		}
		
		return posicion;		
	}
	
	//CUANDO SE PULSA SOBRE LA LETRA DE ARRIBA HAY QUE LIBERAR LA POSICIÓN Y DEVOLVER LA LETRA A SU BOTÓN. SOLO SI ESTABA OCUPADO ENTRA. DEVUELVE EL NÚMERO DEL BOTÓN
	//DEVUELVE -1 SI NO LO HA HECHO
	public  int liberar(int posicion)
	{
		int btn=-1;
		// Only player-filled slots can be released; locked hints and hidden or free slots return
		// -1.
		if(btn_libres[posicion]==1)
		{
			this.btn_libres[posicion]=0;
			// The letter goes back to the loose button it came from, using the reference ocupar
			// stored.
			this.botonesAux[posicion].setText(this.botones[posicion].getText().toString());
			this.botones[posicion].setText("");
			// Filling always uses the lowest free slot: after releasing slot 1 while primeroLibre
			// is 3, the next letter goes to slot 1.
			if(primeroLibre>posicion)
			{
				primeroLibre=posicion;
			}
			// Returns the number given to ocupar, so the caller can re-enable that loose button.
			btn=this.numBoton[posicion];
		}
		
		
		return btn;
	}
	
	//CUANDO SE LIBERA SE COMPRUEBA SI ERA LA PRIMERA LIBRE O NO Y SI LO ERA SE ESTABLECE LA LIBERADA COMO LA PRIMERA LIBRE
	public void setPrimeroLibre(int libre)
	{
		// Can only lower the pointer, matching the rule in liberar.
		if(primeroLibre>libre)
			primeroLibre=libre; //actualiza
		
	}
	public int getMaxBotones()
	{
		return this.maxBotones;
	}
	
	//DEVUELVE LA PALABRA DEL JUEGO
	public String getPalabra()
	{
		// Builds the answer from filled and locked slots in order; free and hidden slots add
		// nothing, so a half-filled row gives a shorter string.
		String pal="";
		for(int i=0;i<maxBotones;i++)
		{
			if(btn_libres[i]==1 || btn_libres[i]==-2) 
			{
				if(botones[i].getText().toString().equals(" ")){
					pal+=" ";
				}else{
					pal+=botones[i].getText().toString();
				}
			}
		}
		return pal;
	}
	
	public void confirmar()
	{
		// Only slots holding a letter (state 1 or -2) turn green; free slots keep their look.
		for(int i=0;i<maxBotones;i++)
		{
			if(btn_libres[i]==1 || btn_libres[i]==-2) 
			{
				
				this.botones[i].setBackgroundResource(R.drawable.shape_green_correct);
				this.botones[i].setTextColor(Color.BLACK);
			}
		}

	}
	public void incorrecto()
	{
		// Marks the current letters red; deshacer_incorrecto puts back the base style chosen in
		// prepararBotones.
		for(int i=0;i<maxBotones;i++)
		{
			if(btn_libres[i]==1 || btn_libres[i]==-2) 
			{
				
				this.botones[i].setBackgroundResource(R.drawable.shape_red_incorrect);
			}
		}
	}
	//PONE LOS BOTONES COMO ANTES
	public void deshacer_incorrecto()
	{
		// Uses the same three-way style choice as prepararBotones, restricted to slots that hold a
		// letter.
		for(int i=0;i<maxBotones;i++)
		{
			if(btn_libres[i]==1 || btn_libres[i]==-2)
			{
				if(type_trophy.contains("bronze") || type_trophy.contains("silver") || type_trophy.contains("gold"))
					this.botones[i].setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
				else if (exam)
				    this.botones[i].setBackgroundResource(R.drawable.shape_square_yellow_action);
				else
					this.botones[i].setBackgroundResource(R.drawable.shape_square_red_action);
			}
		}
	}
	public void cerrar()
	{
		for(int i=0;i<maxBotones;i++)
		{
			if(btn_libres[i]==1 || btn_libres[i]==-2)
			{
				if(type_trophy.contains("bronze") || type_trophy.contains("silver") || type_trophy.contains("gold"))
					this.botones[i].setBackgroundResource(myContext.getResources().getIdentifier("drawable/shape_square_"+type_trophy+"_action", "drawable", myContext.getApplicationContext().getPackageName()));
				else if (exam)
				    this.botones[i].setBackgroundResource(R.drawable.shape_square_yellow_action);
				else
					this.botones[i].setBackgroundResource(R.drawable.shape_square_red_action);
				// Unlike deshacer_incorrecto, this also resets the letters' text colour to black.
				this.botones[i].setTextColor(Color.BLACK);
			}
		}
	}
	//MUESTRA LA PALABRA EN LOS BOTONES VISIBLES CON LAS LETRAS EN BLANCO
	public void rechazar(String palabra)
	{
		//toupperCase
		char[] array=palabra.toUpperCase().toCharArray();
		// cont walks the upper-cased word while i walks the slots. The word needs at least as many
		// characters as there are non-hidden slots, otherwise array[cont] goes out of bounds.
		int cont=0;
		for(int i=0;i<maxBotones;i++ )
		{
			// Fills every non-hidden slot, including locked ones, without changing btn_libres, so
			// the solution is only shown.
			if(btn_libres[i]!=-1 )
			{
				if(array[cont]==' ')
				{
					botones[i].setText(" ");
					cont++;
				}
				else
					botones[i].setText(""+array[cont++]);
				
				botones[i].setTextColor(Color.WHITE);
			}
		}
	}
	
	//PONE LA LETRA EN LA POSICIÓN pos CONTANDO SOLO LOS BOTONES NO OCULTOS
	public void meterLetra(char letra, int pos)
	{
		// pos is a zero-based index that counts non-hidden slots; for pos 2 the loop counts slots
		// 0 and 1 and stops with i at 2.
		int i=0; 
		int cont=0;
		while (i<maxBotones && cont!=pos)
		{
			if(btn_libres[i]!=-1)
				cont++;
			i++;
		}
		
		Log.e(null,"i vale: "+i);
		// When i reaches maxBotones the loop ran out of slots, and nothing is written.
		if(i!=maxBotones){
			botones[i].setText(""+letra);
			botones[i].setTextColor(Color.WHITE);}
		
		
	}
	
	//PONE LA LETRA EN LA POSICIÓN pos CONTANDO SOLO LOS BOTONES NO OCULTOS Y LA DEJA BLOQUEADA
	public void meterLetraBloqueada(char letra, int pos)
	{
		int i=0; 
		int cont=0;
		while (i<maxBotones && cont!=pos)
		{
			if(btn_libres[i]!=-1)
				cont++;
			i++;
		}
		
		Log.e(null,"i vale: "+i);
		if(i!=maxBotones){
			// Locking takes the slot out of the free set, so ocupar will no longer fill it.
			btn_libres[i]=-2;
			// If the locked slot was the next one to fill, the pointer moves forward past every
			// non-free slot, the same scan ocupar uses.
			if(primeroLibre==i)
			{
				int j=primeroLibre+1;
				while(j<maxBotones && btn_libres[j]!=0)
				{
					j++;
				}
				primeroLibre=j;
			}
			botones[i].setText(""+letra);
			botones[i].setEnabled(false);
			botones[i].setTextColor(Color.parseColor("#8f8f8f"));
			// A space hint is made INVISIBLE rather than GONE, so it still takes up its place and
			// the word keeps its spacing.
			if(botones[i].getText().toString().equals(" ")){
				botones[i].setVisibility(View.INVISIBLE);
			}
		}
		
		
	}
	
	//DEVUELVE UNA POSICIÓN ALEATORIA QUE NO ESTÉ OCULTA NI BLOQUEADA
	public int getLetraLibre()
	{
		int numero=0; 
		
		do{
			// Draws from 0..15 until it hits a slot whose state is 0 or 1. It does not return if
			// every slot is hidden or locked.
			numero=(int)Math.floor(Math.random()*(maxBotones));
		}while(btn_libres[numero]<0);
		
		return numero;
	}
}
