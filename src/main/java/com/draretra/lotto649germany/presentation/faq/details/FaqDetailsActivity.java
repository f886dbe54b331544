package com.draretra.lotto649germany.presentation.faq.details;

import faq.FaqItem;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import binding.FaqDetailsBinding;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Affichage du détail d'une question FAQ.
 */
public class FaqDetailsActivity extends AppCompatActivity
{
    private FaqItem faqQuestion = null;
    private FirebaseAnalytics analytics;
    private FaqDetailsBinding binding = null;

    /**
     * Alimente l'interface utilisateur avec la question souhitée
     */
    private void bindQuestion()
	{
		// Si la question a été spécifiée de manière explicite
		if (this.faqQuestion != null)
		{
			// With no question, nothing is bound and the views keep their layout text.
			this.binding.txtQuestion.setText(this.getString(this.faqQuestion.getQuestionId()));

			List<String> params = new ArrayList<>();
			// Each param is a string resource id. It is resolved to text and passed as a format
			// argument, in the order it was added.
			for (int param : this.faqQuestion.getAnswerParams())
			{
				params.add(this.getString(param));
			}

			this.binding.txtAnswer.setText(this.getString(this.faqQuestion.getAnswerId(), params.toArray()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        this.binding = FaqDetailsBinding.inflate(this.getLayoutInflater());
		this.setContentView(this.binding.getRoot());

		// Récupération de l'instance Firebase Analytics
		try
		{
			this.analytics = FirebaseAnalytics.getInstance(this);
		}
		catch (Exception e)
		{
			// analytics may stay null, so any use must check it first.
			this.analytics = null;
		}

		// Si restauration d'une instance existante
		if (savedInstanceState != null)
		{
			// Saved state takes precedence over the Intent. The key must match onSaveInstanceState
			// and FaqListFragment.
			this.faqQuestion = savedInstanceState.getParcelable("IntentFaqQuestion");
		}
		// Cas général, initialisé à partir de l'Intent appelant
		else
		{
			Intent intent = this.getIntent();
			// A missing extra yields null, which bindQuestion ignores.
			this.faqQuestion = intent.getParcelableExtra("IntentFaqQuestion");
		}

		// Alimentation des composants visuels
		this.bindQuestion();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("IntentFaqQuestion", this.faqQuestion);
	}
}
