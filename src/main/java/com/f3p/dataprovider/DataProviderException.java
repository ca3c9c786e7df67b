package com.f3p.dataprovider;

/**
 * L'eccezione base nella gestione del DataProvider.
 *
 */
public class DataProviderException
extends Exception
{
	/**
	 * At most one of m_dp and m_dpCon is set by the constructors; both stay null with the
	 * no-argument constructor.
	 */
	private DataProvider m_dp = null;
	private DataProviderConnection m_dpCon = null;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Crea una una nuova eccezione, con cause e messaggio
	 * uguali a <code>null</code>.
	 *
	 */
	public DataProviderException()
	{
		super();
	}

	/**
	 * Crea una nuova eccezione specificando cause e messaggio.
	 * 
	 * @param dp
	 * @param message
	 * @param cause
	 */
	public DataProviderException(DataProvider dp, String message, Throwable cause)
	{
		super(message, cause);
		m_dp = dp;
	}

	/**
	 * Crea una nuova eccezione specificando il messaggio di errore.
	 * 
	 * @param dp
	 * @param message
	 */
	public DataProviderException(DataProvider dp, String message)
	{
		super(message);
		m_dp = dp;
	}

	/**
	 * Crea una nuova eccezione specificando causa.
	 * L'applicazione normalmente non chiamera' il costruttore, ma sarà
	 * chiamato quando viene 'rethrowed' il Throwable.<br>
	 * <pre>
	 * catch(Throwable t) {
	 *   throw new DataProviderException(dp, t);
	 * }
	 * </pre>
	 * 
	 * @param dp
	 * @param cause
	 */
	public DataProviderException(DataProvider dp, Throwable cause)
	{
		super(cause);
		m_dp = dp;
	}

	/**
	 * Crea una nuova eccezione specificando cause e messaggio.
	 * 
	 * @param dpCon
	 * @param message
	 * @param cause
	 */
	public DataProviderException(DataProviderConnection dpCon, String message, Throwable cause)
	{
		super(message, cause);
		m_dpCon = dpCon;
	}

	/**
	 * Crea una nuova eccezione specificando il messaggio di errore.
	 * 
	 * @param dpCon
	 * @param message
	 */
	public DataProviderException(DataProviderConnection dpCon, String message)
	{
		super(message);
		m_dpCon = dpCon;
	}

	/**
	 * Crea una nuova eccezione specificando causa.
	 * L'applicazione normalmente non chiamera' il costruttore, ma sarà
	 * chiamato quando viene 'rethrowed' il Throwable.<br>
	 * <pre>
	 * catch(Throwable t) {
	 *   throw new DataProviderException(dpCon, t);
	 * }
	 * </pre>
	 * 
	 * @param dpCon
	 * @param cause
	 */
	public DataProviderException(DataProviderConnection dpCon, Throwable cause)
	{
		super(cause);
		m_dpCon = dpCon;
	}

	/**
	 * @see Throwable#getLocalizedMessage()
	 */
	@Override
	public String getLocalizedMessage()
	{
		// Returns the same text as getMessage, so the name prefixes also appear in localized
		// output.
		return getMessage();
	}

	/**
	 * @see Throwable#getMessage()
	 */
	@Override
	public String getMessage()
	{
		// Example: with a DataProvider named "dp" and message "x" the text is "{dp} x"; with a
		// connection named "db" it is "[db] x".
		StringBuffer sb = new StringBuffer();
		if (m_dp != null) {
			// getName is called on every getMessage, so a provider whose getName throws breaks
			// message building.
			sb.append('{').append(m_dp.getName()).append("} ");
		}
		if (m_dpCon != null) {
			sb.append('[').append(m_dpCon.getName()).append("] ");
		}
		// With no message and no cause this appends the text "null".
		sb.append(super.getMessage());
		return sb.toString();
	}
}
