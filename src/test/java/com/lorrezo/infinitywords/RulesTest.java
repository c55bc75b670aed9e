/*
 * Checks the core game rules on Robolectric's application context. It covers letter scoring and
 * the free-square search on a Board, and parsing of a level's JSON into one Juego subclass per
 * type. It also covers the seeded preferences and points record in SQLLiteData, and the difficulty
 * Utils.obtainNewNivel gives the next level. The board helper builds squares with given
 * multipliers, and tests then set letters straight on the Casilla models. The level helper carries
 * every field any type reads, so only the type number changes between parses.
 */
package com.lorrezo.infinitywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.lorrezo.infinitywords.db.SQLLiteData;
import com.lorrezo.infinitywords.model.AdsProvider;
import com.lorrezo.infinitywords.model.Board;
import com.lorrezo.infinitywords.model.Casilla;
import com.lorrezo.infinitywords.model.CasillaImageView;
import com.lorrezo.infinitywords.model.CharacterImageView;
import com.lorrezo.infinitywords.model.Juego;
import com.lorrezo.infinitywords.model.Juego.TipoJuego;
import com.lorrezo.infinitywords.model.JuegoPalabraLetras;
import com.lorrezo.infinitywords.model.JuegoPalabraLetrasObligatorias;
import com.lorrezo.infinitywords.model.JuegoPalabraPista;
import com.lorrezo.infinitywords.model.JuegoPalabraPuntos;
import com.lorrezo.infinitywords.model.JuegoPalabrasLetras;
import com.lorrezo.infinitywords.model.JuegoPalabrasLetrasObligatorias;
import com.lorrezo.infinitywords.model.JuegoPalabrasPuntos;
import com.lorrezo.infinitywords.model.Nivel;
import com.lorrezo.infinitywords.utils.ParserJSONGame;
import com.lorrezo.infinitywords.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * The rules the jobs rest on: scoring, levels from the server, stored preferences, next levels.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The application Robolectric creates for the test; views and the database are built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one square per argument, in order: square i gets index i and multiplier
     * multiplicandos[i]. So board(1, 2, 3, 4) has multipliers 1 to 4 at positions 0 to 3, all
     * still without a letter.
     */
    private Board board(int... multiplicandos) {
        Board board = new Board();
        for (int i = 0; i < multiplicandos.length; i++) {
            board.getCasillas().add(new CasillaImageView(context, new Casilla(i, multiplicandos[i])));
        }
        return board;
    }

    @Test
    public void boardScoresEachLetterTimesItsSquare() {
        Board board = board(1, 2, 3, 4);
        // An empty board scores 0, since squares without a letter add nothing.
        assertEquals(0, board.getTotalPoints());
        board.getCasillas().get(0).getCasilla().setCharacter('Q');
        board.getCasillas().get(2).getCasilla().setCharacter('ñ');
        board.getCasillas().get(3).getCasilla().setCharacter('e');
        // Each placed letter is worth its value times its square's multiplier. Q is 10 on
        // multiplier 1, ñ is 8 on multiplier 3 and e is 1 on multiplier 4, so 10 + 24 + 4 = 38,
        // while the empty multiplier-2 square adds 0.
        assertEquals(10 + 8 * 3 + 4, board.getTotalPoints());

        // getPoints scores a word laid from the first square on, ignoring letters already placed.
        // C is 3 on multiplier 1, and a and t are 1 each on multipliers 2 and 3, giving 8; the
        // capital C still counts 3.
        assertEquals(3 + 1 * 2 + 1 * 3, board.getPoints("Cat"));
        // A word longer than the board loses its extra letters: a, e, i and o fill the four
        // squares at 1 each for 1 + 2 + 3 + 4 = 10, and u and y add nothing.
        assertEquals(1 + 2 + 3 + 4, board.getPoints("aeiouy"));
    }

    @Test
    public void boardFindsTheFirstFreeSquareAndTile() {
        Board board = board(1, 1, 1);
        // On an empty board the first free square is the leftmost one.
        assertSame(board.getCasillas().get(0), board.getFirstCasillaFree());
        board.getCasillas().get(0).getCasilla().setCharacter('a');
        board.getCasillas().get(2).getCasilla().setCharacter('b');
        // With squares 0 and 2 filled, square 1 is the first without a letter; the search runs
        // left to right and skips filled squares.
        assertSame(board.getCasillas().get(1), board.getFirstCasillaFree());
        board.getCasillas().get(1).getCasilla().setCharacter('c');
        // When every square holds a letter there is no free square, and null comes back.
        assertNull(board.getFirstCasillaFree());

        CharacterImageView a = new CharacterImageView(context, 'a');
        CharacterImageView b = new CharacterImageView(context, 'b');
        // Tiles built with a letter count as in use; setting a tile's letter to null frees it.
        board.setCharacters(Arrays.asList(a, b));
        assertNull(board.getFirstCharacterFree());
        b.setCharacter(null);
        assertSame(b, board.getFirstCharacterFree());
        a.setCharacter(null);
        // Free tiles are searched in list order, so once both are free a, earlier in the list,
        // wins over b.
        assertSame(a, board.getFirstCharacterFree());
    }

    /**
     * A level in the JSON form ParserJSONGame reads: the id under _id.$oid, ads provider 2,
     * maxTime 45, difficulty 2, letters s o l, the answer sol, and two squares with plusValue 1
     * and 3. It also holds every type's goal.
     */
    private static String level(int type) {
        return "{\"_id\": {\"$oid\": \"5f1\"}, \"type\": " + type + ", \"background\": 3, \"adsProvider\": 2,"
                + " \"maxTime\": 45, \"difficulty\": 2, \"characters\": [\"s\", \"o\", \"l\"], \"wordsOK\": [\"sol\"],"
                + " \"board\": [{\"position\": 0, \"plusValue\": 1}, {\"position\": 1, \"plusValue\": 3}], \"minPoints\": 12,"
                + " \"minCharacters\": 3, \"clue\": \"los\", \"requiredCharacters\": [\"s\", \"l\"]}";
    }

    @Test
    public void parserBuildsEachTypeWithItsGoal() throws Exception {
        // classes[type - 1] is the class expected for each type number, so type 1 gives
        // JuegoPalabraPuntos and type 7 gives JuegoPalabrasLetrasObligatorias.
        Class<?>[] classes = {JuegoPalabraPuntos.class, JuegoPalabraLetras.class, JuegoPalabrasPuntos.class,
                JuegoPalabraPista.class, JuegoPalabraLetrasObligatorias.class, JuegoPalabrasLetras.class,
                JuegoPalabrasLetrasObligatorias.class};
        // Every type fills the same common fields. getTipo().getId() equals the type number and
        // the id comes from $oid. adsProvider 2 maps to AdsProvider.FACEBOOK, letters become a
        // list of Character, and the square at index 1 keeps plusValue 3 as its multiplicando.
        for (int type = 1; type <= 7; type++) {
            Juego juego = ParserJSONGame.parse(level(type));
            assertSame(classes[type - 1], juego.getClass());
            assertEquals(type, juego.getTipo().getId());
            assertEquals("5f1", juego.getIdentificador());
            assertEquals(AdsProvider.FACEBOOK, juego.getAdsProvider());
            assertEquals(45, juego.getTiempoMaximo());
            assertEquals(2, juego.getDificultad());
            assertEquals(Arrays.asList('s', 'o', 'l'), juego.getLetras());
            assertEquals(Arrays.asList("sol"), juego.getPalabrasValidas());
            assertEquals(3, juego.getCasillas().get(1).getMultiplicando());
        }
        // Each subclass exposes its own goal: minPoints for types 1, 3, 6 and 7, minCharacters for
        // 2 and 6, clue for 4, and requiredCharacters as Characters for 5 and 7.
        assertEquals(12, ((JuegoPalabraPuntos) ParserJSONGame.parse(level(1))).getPuntuacionMinima());
        assertEquals(3, ((JuegoPalabraLetras) ParserJSONGame.parse(level(2))).getLetrasMinimas());
        assertEquals(12, ((JuegoPalabrasPuntos) ParserJSONGame.parse(level(3))).getPuntuacionMinima());
        assertEquals("los", ((JuegoPalabraPista) ParserJSONGame.parse(level(4))).getPista());
        assertEquals(Arrays.asList('s', 'l'), ((JuegoPalabraLetrasObligatorias) ParserJSONGame.parse(level(5))).getLetrasObligatorias());
        JuegoPalabrasLetras letras = (JuegoPalabrasLetras) ParserJSONGame.parse(level(6));
        assertEquals(3, letras.getLetrasMinimas());
        assertEquals(12, letras.getPuntuacionMinima());
        JuegoPalabrasLetrasObligatorias obligatorias = (JuegoPalabrasLetrasObligatorias) ParserJSONGame.parse(level(7));
        assertEquals(Arrays.asList('s', 'l'), obligatorias.getLetrasObligatorias());
        assertEquals(12, obligatorias.getPuntuacionMinima());
    }

    @Test
    public void parserRejectsAnUnknownType() throws Exception {
        // fail() throws AssertionError, which the catch below does not take, so the test fails if
        // type 8 parses. Only an IllegalArgumentException with exactly this message passes.
        try {
            ParserJSONGame.parse(level(8));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Unrecognized type", expected.getMessage());
        }
    }

    @Test
    public void preferencesAreSeededAndTheRecordOnlyGrows() {
        // A new SQLLiteData reads back ids 1 and 2 as 1 and ids 3 to 5 as 0.
        SQLLiteData db = new SQLLiteData(context, null);
        assertEquals(1, db.obtainPreferenceValue(1));
        assertEquals(1, db.obtainPreferenceValue(2));
        assertEquals(0, db.obtainPreferenceValue(3));
        assertEquals(0, db.obtainPreferenceValue(4));
        assertEquals(0, db.obtainPreferenceValue(5));

        // updatePoints returns true only when the score beats the record. 120 over 0 is true, 90
        // is false, and a tie at 120 is false too, leaving id 4 at 120.
        assertTrue(db.updatePoints(120));
        assertFalse(db.updatePoints(90));
        assertFalse(db.updatePoints(120));
        assertEquals(120, db.obtainPreferenceValue(4));
        // The test created this instance itself, so it closes it.
        db.close();
    }

    @Test
    public void aTypePlayedMoreOftenComesHarder() {
        // The four types the next level may take; the loop only checks membership, so any mix of
        // them passes.
        EnumSet<TipoJuego> offered = EnumSet.of(TipoJuego.PALABRA_PUNTOS, TipoJuego.PALABRA_LETRAS,
                TipoJuego.PALABRAS_PUNTOS, TipoJuego.PALABRA_LETRAS_OBLIGATORIAS);
        // With no previous level, the first level has difficulty 1 and is active.
        Nivel first = Utils.obtainNewNivel(1, null);
        assertEquals(1, first.getDificultad());
        assertTrue(first.isActivo());
        // The same previous level of type PALABRA_LETRAS is passed on every call; only the new id
        // changes.
        Nivel played = new Nivel(1, 1, TipoJuego.PALABRA_LETRAS);
        for (int plays = 1; plays <= 40; plays++) {
            // The first argument becomes the new level's id, so plays + 1 runs from 2 to 41.
            Nivel next = Utils.obtainNewNivel(plays + 1, played);
            assertTrue(offered.contains(next.getTipoJuego()));
            // Only a new level of the played type gets harder, capped at 3: the call with id 2
            // gives 1, id 3 gives 2, and ids 4 to 41 give 3. Any other type stays at 1.
            int expected = next.getTipoJuego() != TipoJuego.PALABRA_LETRAS ? 1 : plays > 2 ? 3 : plays > 1 ? 2 : 1;
            assertEquals(expected, next.getDificultad());
            assertEquals(plays + 1, next.getId());
        }
    }
}
