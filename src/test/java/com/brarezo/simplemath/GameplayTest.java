package com.brarezo.simplemath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.brarezo.library.node.Sprite;

import org.junit.Test;

public class GameplayTest extends GameTestBase {

	private QuizzScreen quiz() {
		return (QuizzScreen) switcher.mScreens[3];
	}

	private ScorePopup popup() {
		return (ScorePopup) switcher.mScreens[5];
	}

	private TableScreen table() {
		return (TableScreen) switcher.mScreens[4];
	}

	/** The number a sprite of the quiz shows. */
	private static int digit(Object sprite) {
		int i = 0;
		while (QuizzScreen.DIGIT_RES[i] != ((Sprite) sprite).getResId()) {
			i++;
		}
		return i;
	}

	/** From the intro to the first question of the easy additions. */
	private void toEasyAdditions() {
		toDifficulty(0);
		tap(190, 575);
		frames(1100);
	}

	/** Drags the card of a value onto an answer slot. */
	private void drop(int value, int slot) {
		for (QuizzScreen.CardSprite card : (QuizzScreen.CardSprite[]) get(quiz(), "mDigitSprites")) {
			if (card.getValue() == value) {
				RectF from = card.getBounds();
				RectF to = ((Sprite[]) get(quiz(), "mAnswerSprite"))[slot].getBounds();
				touchView(MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
				touchView(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
				touchView(MotionEvent.ACTION_UP, to.centerX(), to.centerY());
				return;
			}
		}
	}

	/** Answers the question shown, slot by slot, and waits for the next one. */
	private void answer() {
		int[] answer = (int[]) get(quiz(), "mAnswer");
		boolean[] complete = (boolean[]) get(quiz(), "mComplete");
		for (int i = 0; i < 2; i++) {
			if (!complete[i]) {
				drop(answer[i], i);
				frames(1200);
			}
		}
		frames(1100);
	}

	@Test
	public void additionOpensItsDifficultyScreenWhoseBackReturnsToTheMenu() {
		toDifficulty(0);
		assertEquals(2, current());
		frames(20);
		String shown = background(switcher.mScreens[2]);
		assertTrue(shown.contains("perso_addition") && shown.contains("difficulte_01")
				&& shown.contains("difficulte_03") && shown.contains("bouton_table_01"));
		tap(700, 30);
		frames(1100);
		assertEquals(1, current());
	}

	@Test
	public void aLevelAsksItsQuestionsThenShowsTheScorePopup() {
		toEasyAdditions();
		assertEquals(3, current());
		for (int question = 1; question <= 5; question++) {
			assertFalse((Boolean) get(quiz(), "mShowPopup"));
			assertEquals(Integer.toString(question), get(quiz(), "mProgressText"));
			// Easy additions have one-digit answers.
			int answer = ((int[]) get(quiz(), "mAnswer"))[0];
			assertEquals(answer, digit(get(quiz(), "mDigitXSprite")) + digit(get(quiz(), "mDigitYSprite")));
			if (question < 5) {
				answer();
			} else {
				drop(answer, 0);
			}
		}
		assertTrue((Boolean) get(quiz(), "mShowPopup"));
		assertTrue(played(R.raw.applaudissement));
		assertEquals(20, get(popup(), "mScore"));
		assertEquals(0, get(popup(), "mErrors"));
		assertEquals(5, get(popup(), "mOperations"));
		// The start button answers once the popup has slid in.
		tap(360, 850);
		frames(1100);
		assertEquals(3, current());
		String shown = background(popup());
		assertTrue(shown.contains("texte1_fin_01") && shown.contains("texte2_fin_01"));
		tap(360, 850);
		frames(1100);
		assertEquals(2, current());
		tap(375, 575);
		frames(1100);
		assertFalse((Boolean) get(quiz(), "mShowPopup"));
		assertEquals(10, get(quiz(), "mTarget"));
	}

	@Test
	public void aWrongCardShakesHomeAndCountsAnError() {
		toEasyAdditions();
		int[] answer = (int[]) get(quiz(), "mAnswer");
		int wrong = (answer[0] + 1) % 10;
		RectF home = null;
		for (QuizzScreen.CardSprite card : (QuizzScreen.CardSprite[]) get(quiz(), "mDigitSprites")) {
			if (card.getValue() == wrong) {
				home = new RectF(card.getBounds());
			}
		}
		drop(wrong, 0);
		frames(1200);
		assertTrue(played(R.raw.mauvais));
		assertEquals(1, get(quiz(), "mErrors"));
		assertFalse(((boolean[]) get(quiz(), "mComplete"))[0]);
		QuizzScreen.CardSprite last = ((QuizzScreen.CardSprite[]) get(quiz(), "mDigitSprites"))[9];
		assertEquals(wrong, last.getValue());
		assertEquals(home, last.getBounds());
		// The next drag is taken: the right card fills the slot.
		drop(answer[0], 0);
		assertTrue(((boolean[]) get(quiz(), "mComplete"))[0]);
		frames(2200);
		assertEquals(2, get(quiz(), "mProgress"));
		tap(700, 30);
		frames(1100);
		assertEquals(2, current());
	}

	@Test
	public void theQuizTableShowsTheLeftOperandAndCountsAsHelp() {
		toEasyAdditions();
		int left = (Integer) get(quiz(), "mLeft");
		tap(700, 90);
		frames(1100);
		assertEquals(4, current());
		assertEquals(left, get(table(), "mDigit"));
		tap(700, 30);
		frames(1100);
		assertEquals(3, current());
		int[] answer = (int[]) get(quiz(), "mAnswer");
		drop((answer[0] + 1) % 10, 0);
		frames(1200);
		for (int question = 1; question <= 5; question++) {
			answer();
		}
		// 20 - 1 error - 1 help, the errors packed beside the score and unpacked for the popup
		assertEquals(18, get(popup(), "mScore"));
		assertEquals(1, get(popup(), "mErrors"));
		assertTrue(background(popup()).contains("texte1_fin_02"));
	}

	@Test
	public void theTablePagesWithinOneToTenAndBackReturnsToTheDifficultyScreen() {
		toDifficulty(0);
		tap(360, 870);
		frames(1100);
		assertEquals(4, current());
		assertEquals(1, get(table(), "mDigit"));
		tap(80, 510);
		assertEquals(1, get(table(), "mDigit"));
		tap(645, 510);
		frames(1100);
		assertEquals(2, get(table(), "mDigit"));
		Sprite[] results = (Sprite[]) get(table(), "mResults");
		assertEquals(R.drawable.new_chiffre_3, results[0].getResId());
		assertEquals(R.drawable.new_chiffre_12, results[9].getResId());
		for (int i = 0; i < 9; i++) {
			tap(645, 510);
		}
		frames(1100);
		assertEquals(10, get(table(), "mDigit"));
		assertEquals(R.drawable.new_chiffre_20, results[9].getResId());
		tap(700, 30);
		frames(1100);
		assertEquals(2, current());
	}

	@Test
	public void questionsFollowTheRulesOfEachModeAndLevel() {
		int[] max = { 3, 6, 10 };
		int[] least = { 1, 3, 5 };
		for (int mode = 0; mode < 4; mode++) {
			for (int level = 0; level < 3; level++) {
				int previous = -1;
				for (int n = 0; n < 300; n++) {
					quiz().setLevel(mode, level);
					int left = (Integer) get(quiz(), "mLeft");
					int right = digit(get(quiz(), "mDigitYSprite"));
					int[] digits = (int[]) get(quiz(), "mAnswer");
					int answer = ((boolean[]) get(quiz(), "mComplete"))[1] ? digits[0] : digits[0] * 10 + digits[1];
					String q = mode + "/" + level + ": " + left + " " + right + " " + answer;
					assertTrue(q, left >= 1 && left <= max[level] && right >= 1 && right <= max[level]);
					assertEquals(q, new int[] { left + right, left - right, left * right, left / right }[mode], answer);
					assertTrue(q, answer >= 0 && answer <= 99 && answer != previous);
					assertTrue(q, mode != 3 || left % right == 0);
					assertTrue(q, mode != 2 || (left >= least[level] && right >= least[level]));
					assertEquals(new int[] { 5, 10, 20 }[level], get(quiz(), "mTarget"));
					previous = answer;
				}
			}
		}
	}
}
