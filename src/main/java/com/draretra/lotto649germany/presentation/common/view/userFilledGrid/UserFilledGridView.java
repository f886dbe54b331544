package com.draretra.lotto649germany.presentation.common.view.userFilledGrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import com.draretra.lotto649germany.R;

import ticket.DrawNumber;

import format.CurrencyFormat;

import grid.FilledGrid;
import event.GridClickEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import app.draw.PrizeTable;

import result.NumberMarker;

import ticket.Draw;
import ticket.GridNumber;

/**
 * Composant d'affichage d'une grille :
 * - soit pour afficher le résultat d'un tirage et la séquence de gain
 * - soit pour restituer le contenu d'une grille remplie par le joueur
 */
public class UserFilledGridView extends RelativeLayout implements View.OnClickListener, FilledGrid
{
	private enum ViewMode { DRAW_WINNINGS, TICKET }

	private List<TextView> numberViews;
	private TextView winningsText;
	private DrawNumber result = null;
	private List<GridNumber> highlightNumbers = null;
	private List<NumberMarker> prizeTiers = null;
	private String superNumber = null;
	private ViewMode mode;
	private int gameId;
	private RelativeLayout rootLayout;

	/**
	 * Constructeur
	 *
	 * @param context Les informations de contexte
	 * @param attrs   Les atrributs XML
	 */
	public UserFilledGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.inflateLayout();
		// Must run after inflateLayout, because it touches winningsText and rootLayout.
		this.readAttributes(attrs);

		this.setOnClickListener(this);
	}

	private void bindNumberViews(View view)
	{
		if (numberViews != null)
		{
			numberViews.clear();
		}
		else
		{
			numberViews = new ArrayList<>();
		}

		// List order is display order: normal numbers first, then the super number, and unused
		// views are hidden.
		numberViews.add(view.findViewById(R.id.txtNumber1));
		numberViews.add(view.findViewById(R.id.txtNumber2));
		numberViews.add(view.findViewById(R.id.txtNumber3));
		numberViews.add(view.findViewById(R.id.txtNumber4));
		numberViews.add(view.findViewById(R.id.txtNumber5));
		numberViews.add(view.findViewById(R.id.txtNumber6));
		numberViews.add(view.findViewById(R.id.txtNumber7));
		numberViews.add(view.findViewById(R.id.txtNumber8));
		numberViews.add(view.findViewById(R.id.txtNumber9));
		numberViews.add(view.findViewById(R.id.txtNumber10));
		numberViews.add(view.findViewById(R.id.txtNumber11));
		numberViews.add(view.findViewById(R.id.txtNumber12));
		numberViews.add(view.findViewById(R.id.txtNumber13));
	}

	/*
	 * Met à jour les numéros à afficher sur la grille, avec le style propre à chaque mode d'affichage.
	 *
	 * Mode DRAW_WINNINGS :
	 * - met en évidence en couleur les numéros trouvés dans la grille
	 *
	 * Mode TICKET :
	 * - ne met en évidence aucun numéro
	 */
	private void refreshNumbers()
	{
		// Si les données nécessaires au mode courant sont connues
		if (this.mode == ViewMode.TICKET && this.result != null ||
				this.mode == ViewMode.DRAW_WINNINGS && this.result != null && this.highlightNumbers != null && this.superNumber != null && this.prizeTiers != null)
		{
			// Lecture dans le résultat, mise à jour et mise en évidence du (des) numéro(s)
			int idTxtNumber = 0;
			// Nothing is drawn until every field the mode needs is set, so the setters can be
			// called in any order. The 13 views allow at most 13 normal numbers, or 12 when a
			// super number is shown.
			for (GridNumber entry : this.result.getNumbers())
			{
				if (entry.getDraw() == Draw.NORMAL)
				{
					this.numberViews.get(idTxtNumber).setText(String.valueOf(entry.getNumber()));
					this.numberViews.get(idTxtNumber).setVisibility(View.VISIBLE);

					// Style par défaut des numéros
					Drawable highlight = ContextCompat.getDrawable(this.getContext(), R.drawable.border_draw_number);

					// Si les numéros trouvés sont connus
					if (this.highlightNumbers != null && this.mode == ViewMode.DRAW_WINNINGS)
					{
						// Si le tirage contient le numéro trouvé
						if (this.highlightNumbers.contains(entry))
						{
							// Style d'affichage en cas de trouvaille
							highlight = ContextCompat.getDrawable(this.getContext(), R.drawable.border_draw_number_found);
						}
					}

					this.setNumberBackground(this.numberViews.get(idTxtNumber), highlight);
					idTxtNumber++;
				}
			}

			// Si la superchance est connue (a ticket without a number has none)
			if (this.superNumber != null && !this.superNumber.isEmpty())
			{
				// Calcul du style de superchance
				this.numberViews.get(idTxtNumber).setText(this.superNumber);
				this.numberViews.get(idTxtNumber).setVisibility(View.VISIBLE);
				GridNumber superChance = new GridNumber();
				superChance.setDraw(Draw.SPECIAL);
				// superNumber must parse as a short, otherwise NumberFormatException is thrown.
				// Typed SPECIAL so that it only matches a highlighted special number.
				superChance.setNumber(Short.parseShort(this.superNumber));
				Drawable highlight = ContextCompat.getDrawable(this.getContext(), R.drawable.border_draw_superzahl);

				// Si les numéros trouvés sont connus
				if (this.highlightNumbers != null && this.mode == ViewMode.DRAW_WINNINGS)
				{
					// Si le tirage contient le numéro trouvé
					if (this.highlightNumbers.contains(superChance))
					{
						// Style d'affichage en cas de trouvaille
						highlight = ContextCompat.getDrawable(this.getContext(), R.drawable.border_draw_superzahl_found);
					}
				}

				this.setNumberBackground(this.numberViews.get(idTxtNumber), highlight);
				idTxtNumber++;
			}

			// On masque les TextView qui ne sont pas précisées par les numéros du tirage
			for (int idTxt = idTxtNumber; idTxt < this.numberViews.size(); idTxt++)
			{
				this.numberViews.get(idTxt).setVisibility(View.GONE);
			}

			if (this.mode == ViewMode.DRAW_WINNINGS)
			{
				this.refreshWinnings();
			}
		}
	}

	private void refreshWinnings()
	{
		if (this.result != null)
		{
			BigDecimal gain;

			// Fields are separated by ';'. Field 2 is a currency code and field 3 is the tier, as
			// "id:value". For example "x;y;EUR;3:z" gives EUR and tier 3.
			String[] winnings = this.result.getWinning().getWinningSequence().split(";");

			Currency currency = Currency.getInstance("EUR");
			// Si la devise de la séquence de gain est connue
			if (winnings.length > 2)
			{
				// This sits outside the try block, so an unknown currency code throws here instead
				// of falling back.
				currency = Currency.getInstance(winnings[2]);
			}

			// Si le gain de la séquence de gain est connu
			if (winnings.length > 3)
			{
				try
				{
					String[] winningTier = winnings[3].split(":");

					if (winningTier[0].equals("ADDITIONAL"))
					{
						gain = BigDecimal.ZERO;
					}
					else
					{
						int winningTierId = -1;
						// The id is parsed only when the tier splits into exactly two parts.
						// Otherwise it stays -1, the list lookup throws, and the catch uses the
						// overall gain.
						if (winningTier.length == 2)
						{
							winningTierId = Integer.valueOf(winningTier[0]);
						}

						if (this.result.getNumbers().size() > 6)
						{
							// Grids with more than 6 numbers have their prize computed by
							// PrizeTable.
							gain = PrizeTable.computePrize(this.result.getNumbers().size(), (short) winningTierId, this.prizeTiers, currency);
						}
						else // cas général
						{
							// Rang de gain correspondant à la grille
							NumberMarker gainAssocie = this.prizeTiers.get(winningTierId - 1);
							// Montant du gain associé au rang
							gain = gainAssocie.getAmount();
						}
					}
				}
				catch (Exception ex)
				{
					// Any parse, index or null failure falls back to the result's own gain.
					gain = this.result.getWinning().getGain();
				}
			}
			// Sinon : gain global du résultat
			else
			{
				gain = this.result.getWinning().getGain();
			}

			this.winningsText.setText(this.getResources().getString(R.string.lbl_draw_detail_grid_winnings,
					CurrencyFormat.format(this.getContext(), currency, gain)));

			// A positive gain shows in the winnings colour, any other in the plain one (a recycled
			// row may hold the colour of an earlier grid).
			this.winningsText.setTextColor(ContextCompat.getColor(this.getContext(), gain.compareTo(BigDecimal.ZERO) > 0
					? R.color.lotlib_text_winnings_details_amount : R.color.primaryTextLightBackground));
		}
	}

	/*
	 * Initialise les composants visuels du composant
	 */
	private void inflateLayout()
	{
		View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.user_filled_grid_view, this);
		this.bindNumberViews(rootView);
		this.winningsText = rootView.findViewById(R.id.txtGridWinnings);
		this.rootLayout = rootView.findViewById(R.id.Rlufgv);
	}

	/*
	 * Initialise les attributs XML spécifiques du composant
	 */
	private void readAttributes(AttributeSet attrs)
	{
		// Extraction des attributs valués dans le layout
		TypedArray extractedAttrs = null;
		try
		{
			extractedAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.userFilledGridView);
			// Identifiant transmis lors du clic sur la grille
			this.gameId = extractedAttrs.getInt(R.styleable.userFilledGridView_gameId, -1);
			// Mode d'affichage
			int intMode = extractedAttrs.getInt(R.styleable.userFilledGridView_displayMode, 1);
			// Attribute 0 is the mode and defaults to 1, which is TICKET. Attribute 1 is the game
			// id and defaults to -1.
			if (intMode == 1)
			{
				this.mode = ViewMode.TICKET;
				this.winningsText.setVisibility(View.GONE);
			}
			else
			{
				this.mode = ViewMode.DRAW_WINNINGS;
				this.rootLayout.setBackgroundResource(R.drawable.filled_grid_no_action_background);
				this.winningsText.setVisibility(View.VISIBLE);
			}
		}
		finally
		{
			if (extractedAttrs != null)
			{
				// Recycled in finally so that it is released even when reading throws.
				extractedAttrs.recycle();
			}
		}
	}

	/**
	 * Définit les numéros à mettre en évidence
	 *
	 * @param grid            La grille affichée
	 * @param highlightNumber Les numéros à mettre en évidence
	 */
	public static void setHighlightNumber(View grid, List<GridNumber> highlightNumber)
	{
		((FilledGrid) grid).setHighlightNumbers(highlightNumber);
	}

	/**
	 * Définit les rangs de gain
	 *
	 * @param grid       La grille affichée
	 * @param prizeTiers Les rangs de gain des découvertes
	 */
	public static void setPrizeTiers(View grid, List<NumberMarker> prizeTiers)
	{
		((FilledGrid) grid).setPrizeTiers(prizeTiers);
	}

	/**
	 * Définit le résultat du tirage
	 *
	 * @param grid   La grille affichée
	 * @param result Le résultat du tirage
	 */
	public static void setResult(View grid, DrawNumber result)
	{
		((FilledGrid) grid).setResult(result);
	}

	/**
	 * Définit le superchance du tirage
	 *
	 * @param grid        La grille affichée
	 * @param superNumber La superchance
	 */
	public static void setSuperNumber(View grid, String superNumber)
	{
		((FilledGrid) grid).setSuperNumber(superNumber);
	}

	/**
	 * Modifie l'affichage d'un numéro dans la grille.
	 *
	 * @param numberView Le numéro à afficher
	 * @param background Le style d'affichage du numéro
	 */
	private void setNumberBackground(TextView numberView, Drawable background)
	{
		numberView.setBackground(background);
	}

	@Override
	public void setSuperNumber(String superNumber)
	{
		this.superNumber = superNumber;
		this.refreshNumbers();
	}

	@Override
	public void setResult(DrawNumber result)
	{
		this.result = result;
		this.refreshNumbers();
	}

	@Override
	public void setHighlightNumbers(List<GridNumber> highlightNumbers)
	{
		this.highlightNumbers = highlightNumbers;
		this.refreshNumbers();
	}

	@Override
	public void setPrizeTiers(List<NumberMarker> prizeTiers)
	{
		this.prizeTiers = prizeTiers;
		this.refreshNumbers();
	}

	@Override
	public void onClick(View view)
	{
		if (UserFilledGridView.this.mode == ViewMode.TICKET)
		{
			// Only TICKET grids post click events. gameId is -1 when the attribute is missing.
			EventBus.getDefault().post(new GridClickEvent(this.gameId));
		}
	}
}
