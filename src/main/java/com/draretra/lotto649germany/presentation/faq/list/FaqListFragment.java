/*
 * Builds a fixed, ordered list of FAQ entries from string resources and shows it through
 * FaqListAdapter. A tap sends the chosen FaqItem to FaqDetailsActivity under the key
 * "IntentFaqQuestion", the same key that activity reads from its Intent and saved state. Each
 * entry's answer parameters are string ids that the details screen resolves and passes as format
 * arguments to the answer text.
 */
package com.draretra.lotto649germany.presentation.faq.list;

import faq.FaqItem;

import faq.FaqListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.ListFragment;

import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.presentation.faq.details.FaqDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ecran listant les questions FAQ
 */
public class FaqListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Construit la liste des questions à afficher
	 *
	 * @return La liste des questions
	 */
	private List<FaqItem> buildFaqList()
	{
		// The order of the adds below is the display order, and a clicked position indexes
		// straight into it.
		List<FaqItem> questions = new ArrayList<>();

		questions.add(new FaqItem(R.string.faq_question_app,
			R.string.faq_answer_app, R.string.analytics_faq_app));

		questions.add(new FaqItem(R.string.faq_question_gambling_possible,
			R.string.faq_answer_gambling_possible, R.string.analytics_faq_gambling));

		questions.add(new FaqItem(R.string.faq_question_winnings,
			R.string.faq_answer_winnings, R.string.analytics_faq_winnings));

		questions.add(new FaqItem(R.string.faq_question_results_availability,
			R.string.faq_answer_results_availability, R.string.analytics_faq_draw_update));

		// Alerte tirage et jackpot
		FaqItem faqItem = new FaqItem(R.string.faq_question_notification_settings,
			R.string.faq_answer_notification_settings, R.string.analytics_faq_notification);
		// The parameter becomes the first format argument of the answer string when the details
		// screen fills it in.
		faqItem.addAnswerParam(R.string.menu_item_settings);
		questions.add(faqItem);

		// Premium
		faqItem = new FaqItem(R.string.faq_question_premium,
			R.string.faq_answer_premium, R.string.analytics_faq_premium);
		faqItem.addAnswerParam(R.string.menu_item_remove_ads);
		questions.add(faqItem);

		faqItem = new FaqItem(R.string.faq_question_remove_ads,
			R.string.faq_answer_remove_ads, R.string.analytics_faq_publicite);
		faqItem.addAnswerParam(R.string.menu_item_remove_ads);
		questions.add(faqItem);

		faqItem = new FaqItem(R.string.faq_question_gerer_premium,
				R.string.faq_answer_gerer_premium, R.string.analytics_faq_gerer_premium);
		faqItem.addAnswerParam(R.string.menu_item_remove_ads);
		// Parameters are passed in the order added, so this becomes the second format argument
		// after the remove-ads label.
		faqItem.addAnswerParam(R.string.btn_manage_subs);
		questions.add(faqItem);

		// Autre
		faqItem = new FaqItem(R.string.faq_question_other,
			R.string.faq_answer_other, R.string.analytics_faq_question);
		faqItem.addAnswerParam(R.string.menu_item_contact_us);
		questions.add(faqItem);

		return questions;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Création de l'interface
		return inflater.inflate(R.layout.fragment_faq_list, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Intention d'affichage de la question souhaitée
		Intent faqIntent = new Intent(this.requireActivity(), FaqDetailsActivity.class);
		// The position indexes the adapter built in onViewCreated, so reordering buildFaqList
		// changes which question opens.
		FaqItem faqQuestion = (FaqItem) this.getListAdapter().getItem(position);
		faqIntent.putExtra("IntentFaqQuestion", faqQuestion);

		// Affichage de la question
		this.startActivity(faqIntent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Alimentation de la liste des questions
		List<FaqItem> questions = this.buildFaqList();
		// Adapter associé à la liste des questions
		this.setListAdapter(new FaqListAdapter(this.requireActivity(), questions));

		// Registered after the adapter is set; onViewCreated follows onCreateView, so the list
		// view exists here.
		this.getListView().setOnItemClickListener(this);
	}
}
