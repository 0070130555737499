/*
 * Reads the question bank from a prebuilt SQLite file packaged with the app, opened through
 * SQLiteAssetHelper under a fixed name at version 1. Callers build it with a Context and call
 * getQuesAns to get every question as a list of QuesAns objects.
 */
package bg.bvn.kbctelugu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class MyDatabaseHelper extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "myteluguquesanslist.sqlite";
	private static final int DATABASE_VERSION = 1;
	
    private final String  QuesAns_TABLE = "telugu_question";
		
	public MyDatabaseHelper(Context context) {
		super(context,DATABASE_NAME, null, DATABASE_VERSION);
	}

	public ArrayList<QuesAns> getQuesAns() {
		SQLiteDatabase db = getWritableDatabase();
		String[] sqlSelect = { "id", "QuestionName", "option1","option2","option3","option4","ans"};

		// Selection, grouping and ordering arguments are all null, so every row comes back in
		// whatever order the database returns it; an empty table gives an empty list.
		Cursor c = db.query(QuesAns_TABLE, sqlSelect, null, null,null, null, null);

		ArrayList<QuesAns> QuesAnslist = new ArrayList<QuesAns>();
		while (c.moveToNext()) {
			QuesAns Question = new QuesAns();
			// Columns are looked up by name, so the table must keep exactly these column names.
			Question.QuestionID = c.getInt(c.getColumnIndex("id"));
			Question.QuestionName = c.getString(c.getColumnIndex("QuestionName"));
			Question.OptionA = c.getString(c.getColumnIndex("option1"));
			Question.OptionB = c.getString(c.getColumnIndex("option2"));
			Question.OptionC = c.getString(c.getColumnIndex("option3"));
			Question.OptionD = c.getString(c.getColumnIndex("option4"));
			Question.Answer = c.getString(c.getColumnIndex("ans"));
			
			QuesAnslist.add(Question);
		}
		c.close();
		return QuesAnslist;
	}

}
