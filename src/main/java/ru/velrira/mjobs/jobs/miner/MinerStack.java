package ru.velrira.mjobs.jobs.miner;

/**
 * One line of settings.miner.prices: the price of one ore of a type id, and the most sold at once.
 */
public class MinerStack {
	private int id;
	private int price;
	private int amount;
	
	public MinerStack(int id, int price, int amount) {
		this.id = id;
		this.price = price;
		this.amount = amount;
	}
	
	public int getPrice() {
		return price;
	}
	
	public int getAmount() {
		return amount;
	}
}
