/*
 * Builds one character table from the loaded language models. initialize picks a CharacterArray
 * class for each model name, creates it by reflection and passes it to mergeQwerty. The first
 * table replaces the CharacterArrayEmpty placeholder set by the constructor, and later ones are
 * merged into it. getMap returns the current table.
 */
package com.cynelor.predictor;

import com.cynelor.domain.LanguageModel;
import com.tt.fluencyapi.TTKeyPress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CharacterMap
{
	
	/**
	 * Used both when the model list is empty and for any model name missing from mapCharacterMaps.
	 */
	private static final Class<? extends CharacterArray> DEFAULT_LANGUAGE = CharacterArrayEnglish.class;
	
	private Map<String, Class<? extends CharacterArray>> mapCharacterMaps;
	
	private CharacterArray qwerty;
	
	
	public CharacterMap()
	{
		qwerty = new CharacterArrayEmpty();
		initializeMapCharacterMaps();
	}

	private void initializeMapCharacterMaps()
	{
		mapCharacterMaps = new HashMap<String, Class<? extends CharacterArray>>();
		// Keys must equal LanguageModel.getName() exactly; any other name falls back to English.
		mapCharacterMaps.put( "English-UK", CharacterArrayEnglish.class );
		mapCharacterMaps.put( "German", CharacterArrayGerman.class );
		mapCharacterMaps.put( "French", CharacterArrayFrench.class );
		mapCharacterMaps.put( "Spanish", CharacterArraySpanish.class );
	}
		
	public void initialize( List<LanguageModel> languageModels )
	{
		try
		{
			// A null list throws NullPointerException here, and it is not caught.
			if( languageModels.isEmpty() )
			{
				qwerty = DEFAULT_LANGUAGE.newInstance();
			}
			else
			{
				for( LanguageModel languageModel : languageModels )
				{
					// The local qwerty shadows the field: it is a fresh table for this model,
					// merged into the field rather than assigned.
					CharacterArray qwerty = ( 
							/* if known */ mapCharacterMaps.get( languageModel.getName() ) != null ? mapCharacterMaps.get( languageModel.getName() ) 
							/* else */ : DEFAULT_LANGUAGE ).newInstance();
					mergeQwerty( qwerty );
				}				
			}				
		}
		catch( IllegalAccessException e )
		{
			// A failed instantiation ends the loop, and tables already merged stay in the field.
			e.printStackTrace();
		} 
		catch( InstantiationException e )
		{
			e.printStackTrace();
		}
	}

	public CharacterArray getMap()
	{
		return qwerty;
	}
	
	private void mergeQwerty( CharacterArray qwerty )
	{
		// The first table replaces the placeholder outright, so nothing is ever merged into an
		// empty table.
		if( this.qwerty == null || this.qwerty instanceof CharacterArrayEmpty )
		{
			this.qwerty = qwerty;
		}
		else
		{
			for( int i = 0; i < this.qwerty.getArray().length; i++ )
			{
				Character key;
				// Derives the key from the row index as CharacterArray.get lays the rows out:
				// i=0 gives 'a', i=1 gives 'A' and i=6 gives 'd'.
				if( i % 2 == 0 )
				{
					key = new Character( (char) ( i / 2 + 'a' ) );
				}
				else
				{
					key = new Character( (char) ( i / 2 + 'A' ) );
				}
				if( qwerty.get( key ) != null )
				{
					TTKeyPress[] existingTTKeyPresses = this.qwerty.get( key );
					TTKeyPress[] newTTKeyPresses = qwerty.get( key );
					for( TTKeyPress newTTKeyPress : newTTKeyPresses )
					{
						boolean exists = false;
						for( TTKeyPress existingTTKeyPress : existingTTKeyPresses )
						{
							// Once a match is found, exists stays true for the remaining entries,
							// so it ends true if any existing entry has the same character.
							if( exists || newTTKeyPress.getCharacter().equals( existingTTKeyPress.getCharacter() ) )
							{
								exists = true;
							}
							else
							{
								exists = false;
							}
						}
						if( !exists )
						{
							// Rebuilds the row from row i as it stands now, with the entries
							// this loop has already added, plus this one entry, then stores the
							// result as row i of the current table.
							List<TTKeyPress> immutableTTKeyPressList = Arrays.asList( this.qwerty.getArray()[ i ] );
							List<TTKeyPress> ttKeyPressList = new ArrayList<TTKeyPress>();
							Iterator<TTKeyPress> immutableTTKeyPressListIterator = immutableTTKeyPressList.iterator();
							while( immutableTTKeyPressListIterator.hasNext() )
								ttKeyPressList.add( immutableTTKeyPressListIterator.next() );
							ttKeyPressList.add( newTTKeyPress );
							this.qwerty.getArray()[ i ] = ttKeyPressList.toArray( new TTKeyPress[ ttKeyPressList.size() ] );
						}
					}
				}
			}
		}
	}
	
}
