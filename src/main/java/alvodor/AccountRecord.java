package alvodor;

public final class AccountRecord
{
	private int recordId;
	private byte[] userNameBuffer = new byte[128];
	private byte[] descriptionBuffer = new byte[128];
	private byte[] displayNameBuffer = new byte[128];
	private byte[] reservedBuffer = new byte[128];
	private String userName;
	private String displayName;
	private String description;
	
	public final int readFrom(byte[] source, int index) 
	{	
		this.recordId = CommonUtils.readIntLE(source, index);
		index += 4;
		System.arraycopy(source, index, this.userNameBuffer, 0, 36);
		index += 36;
		this.userName = CommonUtils.readCString(this.userNameBuffer, 0,36);
		System.arraycopy(source, index, this.descriptionBuffer, 0, 84);
		index += 84;
		this.description = CommonUtils.readCString(this.descriptionBuffer, 0, 84);
		System.arraycopy(source, index, this.displayNameBuffer, 0, 36);
		index += 36;
		this.displayName = CommonUtils.readCString(this.displayNameBuffer, 0, 36);		
		System.arraycopy(source, index, this.reservedBuffer, 0, 36);
		index += 36;
		return index;
	}
	
	public final int writeTo(byte[] destination, int index) 
	{
		CommonUtils.writeIntLE(destination, index, this.recordId);
		index += 4;
		
		// Store zero-padded user name.
		byte[] userNameBytes = this.userName.getBytes();
		CommonUtils.clearBytes(this.userNameBuffer, 0, this.userNameBuffer.length, 0);
		System.arraycopy(userNameBytes, 0, this.userNameBuffer, 0, userNameBytes.length);
		System.arraycopy(this.userNameBuffer, 0, destination, index, 36);
		index += 36;

		// Store zero-padded description.
		byte[] descriptionBytes = this.description.getBytes();
		CommonUtils.clearBytes(this.descriptionBuffer, 0, this.descriptionBuffer.length, 0);
		System.arraycopy(descriptionBytes, 0, this.descriptionBuffer, 0, descriptionBytes.length);
		System.arraycopy(this.descriptionBuffer, 0, destination, index, 84);
		index += 84;		
		
		// Store zero-padded display name.
		byte[] displayNameBytes = this.displayName.getBytes();
		CommonUtils.clearBytes(this.displayNameBuffer, 0, this.displayNameBuffer.length, 0);
		System.arraycopy(displayNameBytes, 0, this.displayNameBuffer, 0, displayNameBytes.length);
		System.arraycopy(this.displayNameBuffer, 0, destination, index, 36);
		index += 36;

		// Store reserved data
		System.arraycopy(this.reservedBuffer, 0, destination, index, 36);
		index += 36;	

		return index;
	}
	
	final String getUserName() 
	{
		return this.userName;
	}
	
	final void setUserName(String userName) 
	{
		this.userName = userName;
	}

	public final int getRecordId() {
		return recordId;
	}

	public final void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}	
	
	@Override
	public final String toString() 
	{
		return this.userName;
	}

	/**
	 * Rates a password policy: 0 = strong, 1 = average, 2 = weak.
	 */
	public static int passwordStrength(int policy)
	{
		int strong = 788735;
		boolean fips = AppConfig.isFeatureEnabled(5);
		
		if (!fips)
		{
			// Clear bit 8 when feature 5 is off
			strong = strong & ~(8);
		}
		
		if ((policy & strong) == strong)
		{
			return 0;
		}
		else
		{		
			int average = 203;
			int priorFlags = 788735;

			if (!AppConfig.isFeatureEnabled(5))
			{
				// Clear bit 8 when feature 5 is off
				average = 195;
				priorFlags = priorFlags & ~(8);				
			}

			if ((policy & priorFlags) == average)
			{
				return 1;
			}
			
			return 2;
		}
	}
	
	public static String validatePassword(String password, int minSize, int policy)
	{
		// We have a minimum length / complexity for a password
		byte[] apassword = password.getBytes();
		
		if ((apassword.length < minSize))
		{
			return "Password is too short, please try again.";
		}
		
		// Do we need an upper case character in the password?
		if ((policy & 1) != 0)
		{
			boolean good = false;
			
			for (int i = 0; i < apassword.length; i++)
			{
				if ((apassword[i] >= 65) && (apassword[i] <= 90))
				{
					good = true;
					break;
				}
			}
			
			if (!good)
			{
				return "Please make sure the Password contains at least one upper case.";
			}	
		}
		
		// Do we need a lower case character in the password?
		if ((policy & 2) != 0)
		{
			boolean good = false;
			
			for (int i = 0; i < apassword.length; i++)
			{
				if ((apassword[i] >= 97) && (apassword[i] <= 122))
				{
					good = true;
					break;
				}
			}
			
			if (!good)
			{
				return "Please make sure the Password contains at least one lower case.";				
			}	
		}
		
		// Do we need a number character in the password?
		if ((policy & 4) != 0)
		{
			boolean good = false;
			
			for (int i = 0; i < apassword.length; i++)
			{
				if ((apassword[i] >= 48) && (apassword[i] <= 57))
				{
					good = true;
					break;
				}
			}
			
			if (!good)
			{
				return "Please make sure the Password contains at least one number.";				
			}	
		}		
		
		return null;
	}	
}
